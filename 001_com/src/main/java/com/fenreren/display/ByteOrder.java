package com.fenreren.display;

/**
 * Byte order of the resources (fonts, raw images): the target's. The simulated memory is little-endian; a value of a
 * big-endian target read from it has its bytes swapped back here.
 */
public final class ByteOrder {

	private static boolean bigEndian;

	/**
	 * Sets the target byte order (by the display platform).
	 */
	public static void setBigEndian(boolean bigEndian) {
		ByteOrder.bigEndian = bigEndian;
	}

	public static int convert(int value) {
		return bigEndian ? Integer.reverseBytes(value) : value;
	}

	public static int readInt(int value) {
		return convert(value);
	}

	public static int readUnsignedShort(short value) {
		return (bigEndian ? Short.reverseBytes(value) : value) & 0xFFFF;
	}
}
