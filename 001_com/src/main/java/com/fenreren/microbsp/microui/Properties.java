/*
 * Reads Java system properties, falling back to defaults.
 */
package com.fenreren.microbsp.microui;

/**
 * The simulator's settings: Java system properties.
 */
public final class Properties {

	public static String get(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static int get(String key, int defaultValue) {
		try {
			// A missing key reads as empty, fails parsing, and returns the default.
			return Integer.parseInt(System.getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
