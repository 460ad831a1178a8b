package com.fenreren.bosStackB.bosStackA;

import com.fenreren.display.DrawContext;
import com.fenreren.display.SClipping;
import com.fenreren.display.SGraphicsContext;

/**
 * Draws the partly covered pixels of the glyphs: the target's colour blended into the pixel.
 */
public final class MessageHandler {

	private static SGraphicsContext target;

	public static void setTarget(SGraphicsContext g) {
		target = g;
	}

	/**
	 * @param opacity 0 to 255
	 */
	public static void drawPixel(int x, int y, int opacity) {
		DrawContext context = DrawContext.getCurrent();
		int color = context.argbColorToAvailableColor(SGraphicsContext.getColor(target));
		context.platformDrawARGBPixel(target, x, y, SClipping.blend(color, context.readPixel(target, x, y), opacity));
	}
}
