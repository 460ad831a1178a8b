package com.fenreren.display.memory;

/**
 * An address in the simulated memory.
 */
public final class Address {

	private final int address;

	public Address(int address) {
		this.address = address;
	}

	public int getAddress() {
		return this.address;
	}
}
