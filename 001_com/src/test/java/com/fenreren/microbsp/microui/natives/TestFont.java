package com.fenreren.microbsp.microui.natives;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A font in the GlyphInfo format: 'A' and 'B', 8x8 pixels, 1 bit per pixel, advance 9; height 8, line spacing 10,
 * space 4, tab 16, identifier 7; little-endian. At 2 bits per pixel the same rows make 4x8 glyphs.
 */
final class TestFont {
	/** Rows of A and B, lowest bit = leftmost pixel. */
	static final int[][] ROWS = { { 0x18, 0x24, 0x42, 0x42, 0x7E, 0x42, 0x42, 0x00 },
			{ 0x3E, 0x42, 0x42, 0x3E, 0x42, 0x42, 0x3E, 0x00 } };

	/**
	 * Bit col of the row byte, so 0x18 sets columns 3 and 4.
	 */
	static boolean bit(int glyph, int col, int row) {
		return (ROWS[glyph][row] >> col & 1) != 0;
	}

	static byte[] bytes(int bpp) {
		// A 52-byte header plus two glyph records of 5 + 8 bytes: 52 + 26 = 78.
		ByteBuffer b = ByteBuffer.allocate(52 + 2 * 13).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0x464F4E54).put((byte) 0).put((byte) 0).put((byte) 8).put((byte) 8);
		b.putShort((short) 8).putShort((short) 10).putShort((short) 0).putShort((short) 4).putShort((short) 16);
		b.put((byte) bpp).put((byte) 1).putShort((short) 1).putShort((short) 7);
		// 44 and 48 are offsets into this header: the characters A and B, then the short pair 52,
		// 65.
		b.putInt(44).putInt(48).putInt(0).putInt(0).putInt(0);
		b.put((byte) 'A').put((byte) 'B').putShort((short) 0);
		b.putShort((short) 52).putShort((short) 65);
		for (int[] rows : ROWS) {
			// Width 8 / bpp: 8 at 1 bit, 4 at 2 bits, as the same 8-bit rows then hold 4 pixels.
			b.put((byte) (8 / bpp)).put((byte) 8).put((byte) 9).put((byte) 0).put((byte) 0);
			for (int row : rows) {
				b.put((byte) row);
			}
		}
		return b.array();
	}
}
