package com.fenreren.display;

import offheap.memory.FontData;

/**
 * View of an image structure in the simulated memory; every image and graphics context starts with it.
 * <p>
 * Layout (20 bytes, little-endian):
 * <pre>
 *  0 id        i32  graphics context id (its pixels)
 *  4 width     u16
 *  6 height    u16
 *  8 flags     u8   bit 0: closed, bit 1: rows flipped (linkImage)
 *  9 format    u8   pixel format (bits per pixel of a glyph bitmap)
 * 12 data      i32  address of the pixel data (glyph bitmap)
 * 16 scratch   i32  address of a scratch area
 * </pre>
 */
public class GlyphBlit {

	/** Size of the structure. */
	public static final int SIZE = 20;

	static final int CLOSED = 1;
	static final int FLIPPED = 2;

	/** The structure given to the views made with address 0, used one at a time (glyph drawing). */
	private static int scratch;

	private final int address;

	/**
	 * @param address the address of the structure; 0 for the scratch structure
	 */
	public GlyphBlit(int address) {
		this.address = address != 0 ? address : scratch();
	}

	private static synchronized int scratch() {
		if (scratch == 0) {
			scratch = FontData.getInstance().map(new byte[SIZE], SIZE);
		}
		return scratch;
	}

	public int getAddress() {
		return this.address;
	}

	static FontData memory() {
		return FontData.getInstance();
	}

	public static int getId(GlyphBlit g) {
		return memory().readInt(g.address);
	}

	public static void setId(GlyphBlit g, int id) {
		memory().writeInt(g.address, id);
	}

	public static int getWidth(GlyphBlit g) {
		return memory().readShort(g.address + 4) & 0xFFFF;
	}

	public static int getHeight(GlyphBlit g) {
		return memory().readShort(g.address + 6) & 0xFFFF;
	}

	public static void setSize(GlyphBlit g, int width, int height) {
		memory().writeShort(g.address + 4, (short) width);
		memory().writeShort(g.address + 6, (short) height);
	}

	/**
	 * @return <code>true</code> when the image is closed
	 */
	public static boolean isInvalid(GlyphBlit g) {
		return (memory().readByte(g.address + 8) & CLOSED) != 0;
	}

	public static boolean isFlipped(GlyphBlit g) {
		return (memory().readByte(g.address + 8) & FLIPPED) != 0;
	}

	public static void setFlags(GlyphBlit g, boolean closed, boolean flipped) {
		memory().writeByte(g.address + 8, (byte) ((closed ? CLOSED : 0) | (flipped ? FLIPPED : 0)));
	}

	public static byte getFormat(GlyphBlit g) {
		return memory().readByte(g.address + 9);
	}

	public static int getData(GlyphBlit g) {
		return memory().readInt(g.address + 12);
	}

	/**
	 * Describes a bitmap.
	 */
	public static void setup(GlyphBlit g, int data, int width, int height, int scratch, byte format) {
		setSize(g, width, height);
		memory().writeByte(g.address + 9, format);
		memory().writeInt(g.address + 12, data);
		memory().writeInt(g.address + 16, scratch);
	}
}
