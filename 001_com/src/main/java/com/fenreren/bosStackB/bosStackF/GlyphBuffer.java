package com.fenreren.bosStackB.bosStackF;

import com.fenreren.display.DrawContext;

import offheap.memory.FontData;

/**
 * The scratch area of the glyph drawings, allocated once in the simulated memory.
 */
public final class GlyphBuffer {

	private static int size = 1 << 20;

	private static int address;

	/**
	 * Sets the size of the scratch area (before its first use).
	 */
	public static void configure(int scratchSize) {
		size = scratchSize;
	}

	/**
	 * @return the address of the scratch area
	 */
	public static synchronized int allocate(DrawContext context, byte format, int width, int height) {
		if (address == 0) {
			address = FontData.getInstance().map(new byte[size], size);
		}
		return address;
	}
}
