/*
 * Stand-in for the simulator runtime's start-up (the simulator host is not part of this project): nothing to start.
 */
package com.fenreren.runtime;

public class Bootstrap {

	public static void initialize() {
	}
}
