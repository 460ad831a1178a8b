package com.fenreren.display;

import com.fenreren.bosStackB.bosStackF.GlyphBuffer;

import offheap.memory.FontData;

/**
 * The text engine's configuration.
 */
public interface TextEngine {

	/**
	 * Configures the engine once, at start-up.
	 *
	 * @param mode unused
	 * @param alignment alignment of the addresses in the simulated memory
	 * @param heapSize unused (the memory grows with the mapped arrays)
	 * @param fontCacheSize unused
	 * @param scratchSize size of the glyph scratch area
	 * @param cached unused
	 */
	static void configure(int mode, int alignment, int heapSize, int fontCacheSize, int scratchSize, boolean cached) {
		FontData.getInstance().configure(alignment);
		GlyphBuffer.configure(scratchSize);
	}
}
