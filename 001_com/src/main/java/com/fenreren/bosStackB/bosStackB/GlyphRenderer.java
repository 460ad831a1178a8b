package com.fenreren.bosStackB.bosStackB;

import com.fenreren.display.DrawContext;
import com.fenreren.display.GlyphBlit;
import com.fenreren.display.SClipping;
import com.fenreren.display.SGraphicsContext;

import offheap.memory.FontData;

/**
 * Draws a glyph bitmap in a colour, scaled, inside the graphics context's clip.
 */
public final class GlyphRenderer {

	/**
	 * Draws the glyph described by the bitmap structure with its top-left corner at (x + offsetX, y + offsetY).
	 *
	 * @param visible <code>false</code> to draw nothing
	 * @param rightToLeft <code>true</code> to mirror the glyph
	 */
	public static void draw(DrawContext context, GlyphBlit glyph, SGraphicsContext g, int x, int y, int left,
			int baseline, float scale, boolean dual, int color, boolean visible, boolean rightToLeft, int advance,
			int fontHeight, int offsetX, int offsetY) {
		if (!visible) {
			return;
		}
		int bpp = GlyphBlit.getFormat(glyph);
		int width = GlyphBlit.getWidth(glyph);
		int height = GlyphBlit.getHeight(glyph);
		int data = GlyphBlit.getData(glyph);
		int bytesPerRow = (width * bpp + 7) / 8;
		int max = (1 << bpp) - 1;
		int dstWidth = Math.round(width * scale);
		int dstHeight = Math.round(height * scale);
		int left0 = x + Math.round(offsetX * scale);
		int top0 = y + Math.round(offsetY * scale);
		int opaque = context.argbColorToAvailableColor(color);
		int clipLeft = SGraphicsContext.getClipLeft(g);
		int clipTop = SGraphicsContext.getClipTop(g);
		int clipRight = SGraphicsContext.getClipRight(g);
		int clipBottom = SGraphicsContext.getClipBottom(g);
		for (int dy = 0; dy < dstHeight; dy++) {
			for (int dx = 0; dx < dstWidth; dx++) {
				int px = left0 + dx;
				int py = top0 + dy;
				if (px < clipLeft || px > clipRight || py < clipTop || py > clipBottom) {
					continue;
				}
				int col = Math.min(width - 1, (int) (dx / scale));
				if (rightToLeft) {
					col = width - 1 - col;
				}
				int row = Math.min(height - 1, (int) (dy / scale));
				int bits = FontData.getInstance().readByte(data + row * bytesPerRow + col * bpp / 8) & 0xFF;
				int value = (bits >> ((col * bpp) % 8)) & max;
				if (value == max) {
					context.platformDrawARGBPixel(g, px, py, opaque);
				} else if (value != 0) {
					context.platformDrawARGBPixel(g, px, py,
							SClipping.blend(opaque, context.readPixel(g, px, py), value * 255 / max));
				}
			}
		}
	}
}
