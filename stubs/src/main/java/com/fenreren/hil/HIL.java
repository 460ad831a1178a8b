/*
 * Stand-in for the simulator's link to the simulated VM (the simulator host is not part of this project).
 */
package com.fenreren.hil;

public class HIL {

	private static final NativeInterface INSTANCE = new NativeInterface();

	public static NativeInterface getInstance() {
		return INSTANCE;
	}
}
