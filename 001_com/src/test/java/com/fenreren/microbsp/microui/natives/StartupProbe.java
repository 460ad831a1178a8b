package com.fenreren.microbsp.microui.natives;

/**
 * Starts the display in a fresh JVM, as the VM's first call does, and prints the start-up error if any.
 */
public class StartupProbe {
	/**
	 * Meant for its own JVM, so this call is the first display start of the process.
	 */
	public static void main(String[] args) {
		try {
			// The message of a failed start-up is printed instead of the next id.
			System.out.println("next id " + NSystemDisplay.initAndGetNextGraphicsContextId(new byte[64], 0));
		} catch (RuntimeException e) {
			System.out.println(e.getMessage());
		}
	}
}
