package com.fenreren.bosStackB.bosStackD;

import offheap.memory.FontData;

/**
 * The header of a glyph record (see {@link GlyphInfo}), at an address: u8 width, u8 height, u8 advance, s8 offset
 * x, s8 offset y; the same 5 bytes for mirrored fonts.
 */
public final class GlyphHeader {

	public static int getEntrySize(boolean mirrored) {
		return 5;
	}

	public static int getWidth(int address, boolean mirrored) {
		return FontData.getInstance().readByte(address) & 0xFF;
	}

	public static int getHeight(int address, boolean mirrored) {
		return FontData.getInstance().readByte(address + 1) & 0xFF;
	}

	public static int getAdvance(int address, boolean mirrored) {
		return FontData.getInstance().readByte(address + 2) & 0xFF;
	}

	public static int getOffsetX(int address, boolean mirrored) {
		return FontData.getInstance().readByte(address + 3);
	}

	public static int getOffsetY(int address, boolean mirrored) {
		return FontData.getInstance().readByte(address + 4);
	}
}
