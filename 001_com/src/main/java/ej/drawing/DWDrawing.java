/*
 * Declares the drawing-library operations that LLDWPainter forwards to, through whichever
 * implementation LLDWPainter.setDrawer stored, or the display's software drawer when it was given
 * null. LLDWPainter calls each method while holding the display's monitor, with a graphics context
 * it has already mapped, accepted through requestDrawing and given its clip configuration.
 */
package ej.drawing;

import ej.microui.display.LLUIPainter$MicroUIGraphicsContext;
import ej.microui.display.LLUIPainter$MicroUIImage;

/**
 * The operations of the drawing library: thick and faded shapes, image transforms.
 */
public interface DWDrawing {

	/**
	 * Thickness and fade arrive unchanged from the native entry point in LLDWPainter; nothing
	 * checks their range before this call.
	 */
	void drawThickFadedPoint(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int thickness, int fade);

	/**
	 * LLDWPainter builds new cap objects on every call, so an implementation must compare caps by
	 * their val field, never by identity.
	 */
	void drawThickFadedLine(LLUIPainter$MicroUIGraphicsContext gc, int x1, int y1, int x2, int y2, int thickness, int fade,
			LLDWPainter$DrawingCap startCap, LLDWPainter$DrawingCap endCap);

	void drawThickFadedCircle(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d, int thickness, int fade);

	/**
	 * As with drawThickFadedLine, both caps are newly built wrappers of the raw ints the native
	 * caller passed.
	 */
	void drawThickFadedCircleArc(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d, float start, float arc,
			int thickness, int fade, LLDWPainter$DrawingCap startCap, LLDWPainter$DrawingCap endCap);

	void drawThickFadedEllipse(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h, int thickness, int fade);

	void drawThickLine(LLUIPainter$MicroUIGraphicsContext gc, int x1, int y1, int x2, int y2, int thickness);

	void drawThickCircle(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d, int thickness);

	void drawThickEllipse(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h, int thickness);

	void drawThickCircleArc(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d, float start, float arc, int thickness);

	/**
	 * Source coordinates come before the size here, while LLDWPainter.drawFlippedImage receives
	 * width and height before srcX and srcY and swaps them when forwarding.
	 */
	void drawFlippedImage(LLUIPainter$MicroUIGraphicsContext gc, LLUIPainter$MicroUIImage image, int dstX, int dstY,
			int srcX, int srcY, int w, int h, LLDWPainter$DrawingFlip flip, int alpha);

	/**
	 * Reached only when the mapped image reports isClosed as false and the destination accepted
	 * drawing; the same holds for the three image methods that follow.
	 */
	void drawRotatedImageNearestNeighbor(LLUIPainter$MicroUIGraphicsContext gc, LLUIPainter$MicroUIImage image, int x,
			int y, int xPivot, int yPivot, float angle, int alpha);

	void drawRotatedImageBilinear(LLUIPainter$MicroUIGraphicsContext gc, LLUIPainter$MicroUIImage image, int x, int y,
			int xPivot, int yPivot, float angle, int alpha);

	/**
	 * Scale factors are floats passed through unchanged, so a factor below 1 shrinks and above 1
	 * enlarges the image without any bounds check here.
	 */
	void drawScaledImageNearestNeighbor(LLUIPainter$MicroUIGraphicsContext gc, LLUIPainter$MicroUIImage image, int x,
			int y, float xFactor, float yFactor, int alpha);

	void drawScaledImageBilinear(LLUIPainter$MicroUIGraphicsContext gc, LLUIPainter$MicroUIImage image, int x, int y,
			float xFactor, float yFactor, int alpha);
}
