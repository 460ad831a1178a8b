package com.fenreren.bosStackB;

/**
 * Rounding of the text engine.
 */
public final class MathUtil {

	public static int round(float value) {
		return Math.round(value);
	}

	public static int floor(float value) {
		return (int) Math.floor(value);
	}
}
