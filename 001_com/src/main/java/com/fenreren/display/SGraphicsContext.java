package com.fenreren.display;

/**
 * View of a graphics context structure in the simulated memory.
 * <p>
 * Layout (44 bytes, little-endian): the {@link GlyphBlit} (20 bytes), then
 * <pre>
 * 20 color          i32  ARGB drawing color (written by the VM)
 * 24 clip x1        s16  clip, inclusive corners
 * 26 clip y1        s16
 * 28 clip x2        s16
 * 30 clip y2        s16
 * 32 clip enabled   u8
 * 33 bg enabled     u8
 * 36 bg color       i32
 * 40 ellipsis width i32  when &gt; 0, text longer than that is cut and ends in dots
 * </pre>
 */
public class SGraphicsContext extends GlyphBlit {

	/** Size of the structure. */
	public static final int SIZE = 44;

	public SGraphicsContext(int address) {
		super(address);
	}

	public static int getColor(SGraphicsContext g) {
		return memory().readInt(g.getAddress() + 20);
	}

	public static int getClipLeft(SGraphicsContext g) {
		// The read is signed 16-bit, so clip corners can be negative.
		return memory().readShort(g.getAddress() + 24);
	}

	public static int getClipTop(SGraphicsContext g) {
		return memory().readShort(g.getAddress() + 26);
	}

	public static int getClipRight(SGraphicsContext g) {
		return memory().readShort(g.getAddress() + 28);
	}

	public static int getClipBottom(SGraphicsContext g) {
		return memory().readShort(g.getAddress() + 30);
	}

	/**
	 * @return the ellipsis width
	 */
	public static int getEllipsisWidth(SGraphicsContext g) {
		return memory().readInt(g.getAddress() + 40);
	}

	/**
	 * The clip becomes the whole graphics context.
	 */
	public static void resetClip(SGraphicsContext g) {
		// On a 128 by 128 context the clip becomes 0, 0, 127, 127.
		writeClip(g, 0, 0, getWidth(g) - 1, getHeight(g) - 1);
	}

	/**
	 * The clip becomes the given rectangle, within the graphics context.
	 */
	public static void setClip(SGraphicsContext g, int x, int y, int width, int height) {
		// A size becomes inclusive corners: (0, 0, 12, 12) gives 0 to 11. A width of 0 makes x2
		// less than x1, an empty clip.
		writeClip(g, Math.max(x, 0), Math.max(y, 0), Math.min(x + width - 1, getWidth(g) - 1),
				Math.min(y + height - 1, getHeight(g) - 1));
	}

	/**
	 * The clip becomes its intersection with the given rectangle.
	 */
	public static void setSubClip(SGraphicsContext g, int x, int y, int width, int height) {
		// Intersecting can only shrink the clip, never grow it.
		writeClip(g, Math.max(x, getClipLeft(g)), Math.max(y, getClipTop(g)),
				Math.min(x + width - 1, getClipRight(g)), Math.min(y + height - 1, getClipBottom(g)));
	}

	public static void setBackgroundColor(SGraphicsContext g, int color, boolean enabled) {
		memory().writeByte(g.getAddress() + 33, (byte) (enabled ? 1 : 0));
		memory().writeInt(g.getAddress() + 36, color);
	}

	private static void writeClip(SGraphicsContext g, int x1, int y1, int x2, int y2) {
		// Coordinates are cut to 16 bits, so values beyond -32768 to 32767 wrap.
		memory().writeShort(g.getAddress() + 24, (short) x1);
		memory().writeShort(g.getAddress() + 26, (short) y1);
		memory().writeShort(g.getAddress() + 28, (short) x2);
		memory().writeShort(g.getAddress() + 30, (short) y2);
	}
}
