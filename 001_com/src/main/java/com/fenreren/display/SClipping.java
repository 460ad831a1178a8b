package com.fenreren.display;

/**
 * The clip flag of a graphics context, and colour blending.
 */
public final class SClipping {

	public static void setClipEnabled(SGraphicsContext g, boolean enabled) {
		GlyphBlit.memory().writeByte(g.getAddress() + 32, (byte) (enabled ? 1 : 0));
	}

	public static boolean isClipEnabled(SGraphicsContext g) {
		return GlyphBlit.memory().readByte(g.getAddress() + 32) != 0;
	}

	/**
	 * @return the foreground colour drawn with the given alpha (0..255) over the background one, opaque
	 */
	public static int blend(int foreground, int background, int alpha) {
		int result = 0xFF000000;
		for (int shift = 0; shift < 24; shift += 8) {
			int f = (foreground >> shift) & 0xFF;
			int b = (background >> shift) & 0xFF;
			result |= ((f * alpha + b * (255 - alpha)) / 255) << shift;
		}
		return result;
	}
}
