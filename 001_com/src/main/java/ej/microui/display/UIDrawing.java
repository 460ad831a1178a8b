/*
 * Declares the MicroUI drawing primitives that an implementation paints into a graphics context;
 * LLUIDisplay.getUIDrawerSoftware returns one of them. Lines and rectangles take corner or end
 * coordinates, while rounded rectangles, ellipses and circles take a position with a width, height
 * or diameter.
 */
package ej.microui.display;

/**
 * The MicroUI drawing operations; ends of lines and rectangles are inclusive.
 */
public interface UIDrawing {

	void writePixel(LLUIPainter$MicroUIGraphicsContext gc, int x, int y);

	void drawLine(LLUIPainter$MicroUIGraphicsContext gc, int x1, int y1, int x2, int y2);

	/**
	 * Because both ends are inclusive, x1 = 2 and x2 = 5 cover four pixels on row y.
	 */
	void drawHorizontalLine(LLUIPainter$MicroUIGraphicsContext gc, int x1, int x2, int y);

	void drawVerticalLine(LLUIPainter$MicroUIGraphicsContext gc, int x, int y1, int y2);

	/**
	 * Takes two opposite corners, unlike drawRoundedRectangle, which takes a position, a size and
	 * arc sizes.
	 */
	void drawRectangle(LLUIPainter$MicroUIGraphicsContext gc, int x1, int y1, int x2, int y2);

	void fillRectangle(LLUIPainter$MicroUIGraphicsContext gc, int x1, int y1, int x2, int y2);

	void drawRoundedRectangle(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h, int aw, int ah);

	void fillRoundedRectangle(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h, int aw, int ah);

	/**
	 * The angles start and arc are floats; the circle is given by its position and a diameter d.
	 */
	void drawCircleArc(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d, float start, float arc);

	void drawEllipseArc(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h, float start, float arc);

	void fillCircleArc(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d, float start, float arc);

	void fillEllipseArc(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h, float start, float arc);

	void drawEllipse(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h);

	void fillEllipse(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int w, int h);

	void drawCircle(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d);

	void fillCircle(LLUIPainter$MicroUIGraphicsContext gc, int x, int y, int d);

	/**
	 * Uses the same argument order as DWDrawing.drawFlippedImage up to alpha: destination, then
	 * source position, then size.
	 */
	void drawImage(LLUIPainter$MicroUIGraphicsContext gc, LLUIPainter$MicroUIImage image, int dstX, int dstY, int srcX,
			int srcY, int w, int h, int alpha);
}
