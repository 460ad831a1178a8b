package com.fenreren.bosStackB.bosStackD;

import com.fenreren.display.ByteOrder;

import offheap.memory.FontData;

/**
 * The header of a font, at the font's base address. Every multi-byte value of a font is in the target byte order.
 * <p>
 * Header (44 bytes):
 * <pre>
 *  0 signature     u32  0x464F4E54 ("FONT")
 *  4 style         u8
 *  5 bits          u8   bit 0 fixed width, bit 1 external, bit 2 mirrored, bit 3 long code table entries
 *  6 bitmap width  u8   widest glyph
 *  7 bitmap height u8   tallest glyph
 *  8 height        u16
 * 10 line spacing  u16
 * 12 fixed width   u16  advance of every glyph of a fixed width font
 * 14 space width   u16
 * 16 tab width     u16
 * 18 bpp           u8   bits per pixel of the glyph bitmaps: 1, 2, 4 or 8
 * 19 entry size    u8   size of a range bound: 1, 2 or 4
 * 20 run count     u16  number of ranges
 * 22 identifier    u16
 * 24 table start   u32  offset of the ranges
 * 28 data offset   u32  offset of the code table
 * 32 width table   u32
 * 36 offset table  u32
 * 40 external      u32  handle of an external font
 * </pre>
 * Ranges, from the table start: <code>run count</code> ascending pairs [first, last] of characters, each bound
 * <code>entry size</code> bytes.<br>
 * Code table, from the data offset: one entry per character of the ranges, in order, 2 bytes (4 with long entries):
 * the offset of the character's glyph record from the font's base. A character outside the ranges gets the first
 * entry.<br>
 * Glyph record: a {@link GlyphHeader} (width, height, advance, offset x, offset y), then the bitmap rows, each
 * starting on a new byte (ceil(width * bpp / 8) bytes), pixels lowest bits first. The highest value is the full
 * colour, 0 none, the others are blended. The glyph's top-left corner is (pen x + offset x, y + offset y); the pen
 * then advances by the advance (or the fixed width), by the space or the tab width for those characters.
 */
public final class GlyphInfo {

	/** The signature of a font. */
	public static final int SIGNATURE = 0x464F4E54;

	private final int address;

	public GlyphInfo(int address) {
		this.address = address;
	}

	public int getAddress() {
		return this.address;
	}

	private static int u8(GlyphInfo gi, int offset) {
		return FontData.getInstance().readByte(gi.address + offset) & 0xFF;
	}

	private static char u16(GlyphInfo gi, int offset) {
		return (char) ByteOrder.readUnsignedShort(FontData.getInstance().readShort(gi.address + offset));
	}

	private static int u32(GlyphInfo gi, int offset) {
		return ByteOrder.readInt(FontData.getInstance().readInt(gi.address + offset));
	}

	private static boolean bit(GlyphInfo gi, int bit) {
		return (u8(gi, 5) & (1 << bit)) != 0;
	}

	public static boolean isValid(GlyphInfo gi) {
		return u32(gi, 0) == SIGNATURE;
	}

	public static int getFlags(GlyphInfo gi) {
		return u8(gi, 4);
	}

	public static boolean isFixedWidth(GlyphInfo gi) {
		return bit(gi, 0);
	}

	public static boolean isExternal(GlyphInfo gi) {
		return bit(gi, 1);
	}

	public static boolean isMirrored(GlyphInfo gi) {
		return bit(gi, 2);
	}

	public static boolean isLongFormat(GlyphInfo gi) {
		return bit(gi, 3);
	}

	public static int getBitmapWidth(GlyphInfo gi) {
		return u8(gi, 6);
	}

	public static int getBitmapHeight(GlyphInfo gi) {
		return u8(gi, 7);
	}

	public static char getHeight(GlyphInfo gi) {
		return u16(gi, 8);
	}

	public static char getLineSpacing(GlyphInfo gi) {
		return u16(gi, 10);
	}

	public static char getFixedWidth(GlyphInfo gi) {
		return u16(gi, 12);
	}

	public static char getSpaceWidth(GlyphInfo gi) {
		return u16(gi, 14);
	}

	public static int getTabWidth(GlyphInfo gi) {
		return u16(gi, 16);
	}

	public static byte getPixelFormat(GlyphInfo gi) {
		return (byte) u8(gi, 18);
	}

	public static int getBitsPerPixel(GlyphInfo gi) {
		return u8(gi, 18);
	}

	public static int getEntrySize(GlyphInfo gi) {
		return u8(gi, 19);
	}

	public static int getRunCount(GlyphInfo gi) {
		return u16(gi, 20);
	}

	public static int getIdentifier(GlyphInfo gi) {
		return u16(gi, 22);
	}

	public static int getTableStart(GlyphInfo gi) {
		return u32(gi, 24);
	}

	public static int getDataOffset(GlyphInfo gi) {
		return u32(gi, 28);
	}

	public static int getWidthTable(GlyphInfo gi) {
		return u32(gi, 32);
	}

	public static int getOffsetTable(GlyphInfo gi) {
		return u32(gi, 36);
	}

	public static int getExternalHandle(GlyphInfo gi) {
		return u32(gi, 40);
	}
}
