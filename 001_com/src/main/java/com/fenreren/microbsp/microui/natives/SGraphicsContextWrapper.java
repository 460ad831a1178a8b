package com.fenreren.microbsp.microui.natives;

import offheap.memory.CharSource;

import com.fenreren.display.DrawContext;
import com.fenreren.display.SClipping;
import com.fenreren.display.SGraphicsContext;
import com.fenreren.display.GlyphBlit;

import ej.microui.display.LLUIDisplay;
import ej.microui.display.LLUIPainter$MicroUIGraphicsContext;
import ej.microui.display.LLUIPainter$MicroUIImage;

/**
 * Wrapper of {@link SGraphicsContext} native data, enabling access to relevant information for LLUIPainter.
 */
public class SGraphicsContextWrapper extends SImageMetadataWrapper implements LLUIPainter$MicroUIGraphicsContext {

	@Override
	public SGraphicsContext map(byte[] content) {
		super.map(content);

		SGraphicsContext sGraphicsContext = getSGraphicsContext();

		// Every mapped graphics context goes through preDraw before any drawing call uses it.
		NSystemDisplay.getDisplaySystem().preDraw(sGraphicsContext);

		return sGraphicsContext;
	}

	@Override
	GlyphBlit resolveMetadata(CharSource source) {
		return DrawContext.getSGraphicsContext(source);
	}

	public SGraphicsContext getSGraphicsContext() {
		return (SGraphicsContext) getSImageMetadata();
	}

	@Override
	public int getMicroUIColor() {
		return SGraphicsContext.getColor(getSGraphicsContext());
	}

	@Override
	public int getRenderingColor() {
		return LLUIDisplay.Instance.convertARGBColorToColorToDraw(getMicroUIColor());
	}

	@Override
	public int getClipX1() {
		return SGraphicsContext.getClipLeft(getSGraphicsContext());
	}

	@Override
	public int getClipX2() {
		return SGraphicsContext.getClipRight(getSGraphicsContext());
	}

	@Override
	public int getClipY1() {
		return SGraphicsContext.getClipTop(getSGraphicsContext());
	}

	@Override
	public int getClipY2() {
		return SGraphicsContext.getClipBottom(getSGraphicsContext());
	}

	@Override
	public void configureClip(boolean clipEnabled) {
		SClipping.setClipEnabled(getSGraphicsContext(), clipEnabled);
	}

	@Override
	public boolean isClipEnabled() {
		return SClipping.isClipEnabled(getSGraphicsContext());
	}

	@Override
	public boolean isRegionInClip(int x, int y, int width, int height) {
		// Width and height become inclusive ends: x=10, width=5 covers 10..14.
		return isSpanWithin(getClipX1(), getClipX2(), x, x + width - 1) && isSpanWithin(getClipY1(), getClipY2(), y, y + height - 1);
	}

	@Override
	public boolean isRectangleInClip(int x1, int y1, int x2, int y2) {
		return isSpanWithin(getClipX1(), getClipX2(), x1, x2) && isSpanWithin(getClipY1(), getClipY2(), y1, y2);
	}

	@Override
	public boolean isHorizontalLineInClip(int x1, int x2, int y) {
		return isSpanWithin(getClipX1(), getClipX2(), x1, x2) && isValueWithin(getClipY1(), getClipY2(), y);
	}

	@Override
	public boolean isVerticalLineInClip(int y1, int y2, int x) {
		return isValueWithin(getClipX1(), getClipX2(), x) && isSpanWithin(getClipY1(), getClipY2(), y1, y2);
	}

	@Override
	public boolean isPointInClip(int x, int y) {
		return isValueWithin(getClipX1(), getClipX2(), x) && isValueWithin(getClipY1(), getClipY2(), y);
	}

	@Override
	public boolean regionsOverlap(final LLUIPainter$MicroUIImage image, final int sx, final int sy, final int w, final int h, final int dx, final int dy) {
		// Overlap is only possible when source and destination are the same image.
		if (image.getImage().equals(getImage())) {
			// Same images, check destination's upper edge
			if (dy > sy && dy < sy + h || dy == sy && dx > sx && dx < sx + w) {
				return true; // overlap
			}
		}
		return false; // no possible overlap
	}

	/**
	 * Tests whether each value of the second interval is within the first interval.
	 * 
	 * @param vs1
	 *            lower bound of the first interval
	 * @param ve1
	 *            higher bound of the first interval
	 * @param vs2
	 *            lower bound of the second interval
	 * @param ve2
	 *            higher bound of the second interval
	 * @return true if each value of the second interval is within the first interval
	 */
	private static boolean isSpanWithin(int vs1, int ve1, int vs2, int ve2) {
		// Both intervals are inclusive at both ends, matching the inclusive clip bounds.
		return vs2 >= vs1 && ve2 <= ve1;
	}

	/**
	 * Tests whether a value is within an interval.
	 * 
	 * @param vs
	 *            lower bound of the interval
	 * @param ve
	 *            higher bound of the interval
	 * @param v
	 *            the value to test.
	 * @return true if the value is within the interval
	 */
	private static boolean isValueWithin(int vs, int ve, int v) {
		return v >= vs && v <= ve;
	}

	@Override
	public int getEllipsisWidth() {
		return SGraphicsContext.getEllipsisWidth(getSGraphicsContext());
	}

	@Override
	public boolean requestDrawing() {
		// A closed context refuses all drawing; every LLUIPainter entry point checks this first
		// and returns.
		return !isClosed();
	}

	@Override
	public boolean setDrawingLimits(int minX, int minY, int maxX, int maxY) {
		// When the destination is not the LCD, any limits are accepted and flush limits are left
		// alone. Only minY and maxY are passed on.
		if (!isLCD()) {
			return true;
		}

		return DisplaySystemWrapper.getDisplaySystem().checkClipAndSetFlushLimits(getSGraphicsContext(), minY, maxY);
	}
}
