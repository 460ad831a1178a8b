package com.fenreren.bosStackB.bosStackD;

/**
 * State of a text drawing: slot 0 the pixel mask, 1 the bits per pixel, 2 the mirroring.
 */
public final class GlyphState {

	private final byte[] bytes = new byte[3];

	private final boolean[] flags = new boolean[3];

	/**
	 * @param initial initial value of the slots
	 */
	public GlyphState(int initial) {
		java.util.Arrays.fill(this.bytes, (byte) initial);
	}

	public void set(int slot, byte value) {
		this.bytes[slot] = value;
	}

	public void set(int slot, boolean value) {
		this.flags[slot] = value;
	}

	public byte getByte(int slot) {
		return this.bytes[slot];
	}

	public boolean getBoolean(int slot) {
		return this.flags[slot];
	}
}
