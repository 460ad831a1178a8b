package ej.microui.display;

public interface LLUIPainter$MicroUIGraphicsContext extends LLUIPainter$MicroUIImage {
	/**
	 * Get the current drawing color (with alpha information).
	 *
	 * @return an [AARRGGBB] value describing the current color.
	 */
	public int getMicroUIColor();

	/**
	 * Get the current actual rendering color (without alpha information), obtained by calling
	 * {@link LLUIDisplay#convertARGBColorToColorToDraw(int)} on the current color (with alpha information).
	 *
	 * @return an [_RRGGBB] value describing the current rendering color.
	 */
	public int getRenderingColor();

	/**
	 * Get the clip x1, the first clip coordinate.
	 *
	 * @return the clip x1, the first clip coordinate.
	 */
	int getClipX1();

	/**
	 * Get the clip y1, the first clip coordinate.
	 *
	 * @return the clip y1, the first clip coordinate.
	 */
	int getClipY1();

	/**
	 * Get the clip x2, the second clip coordinate.
	 *
	 * @return the clip x2, the second clip coordinate.
	 */
	int getClipX2();

	/**
	 * Get the clip y2, the second clip coordinate.
	 *
	 * @return the clip y2, the second clip coordinate.
	 */
	int getClipY2();

	/**
	 * Configures the clip state.
	 * 
	 * @param clipEnabled
	 *            whether the clipping is to be enabled.
	 */
	public void configureClip(boolean clipEnabled);

	/**
	 * Tests whether the clip is enabled or not.
	 * 
	 * @return whether the clip is enabled.
	 */
	public boolean isClipEnabled();

	/**
	 * Tests whether a point is within the clip.
	 * 
	 * @param x
	 *            abscissa of the point.
	 * @param y
	 *            the ordinate of the point.
	 * @return whether the point is within the clip.
	 */
	public boolean isPointInClip(int x, int y);

	/**
	 * Tests whether an horizontal line (described by its extremities) is within the clip.
	 * 
	 * @param x1
	 *            abscissa of the first extremity.
	 * @param x2
	 *            abscissa of the second extremity.
	 * @param y
	 *            ordinate of the horizontal line.
	 * @return whether the horizontal line is within the clip
	 */
	public boolean isHorizontalLineInClip(int x1, int x2, int y);

	/**
	 * Tests whether a vertical line (described by its extremities) is within the clip.
	 * 
	 * @param y1
	 *            ordinate of the first extremity.
	 * @param y2
	 *            ordinate of the second extremity.
	 * @param x
	 *            abscissa of the vertical line.
	 * @return whether the vertical line is within the clip
	 */
	public boolean isVerticalLineInClip(int y1, int y2, int x);

	/**
	 * Tests whether a rectangle (described by its extremities) is within the clip.
	 * 
	 * @param x1
	 *            abscissa of the point on left-hand-side of the rectangle.
	 * @param y1
	 *            the ordinate of the point on top side.
	 * @param x2
	 *            abscissa of the point on right side of the rectangle.
	 * @param y2
	 *            the ordinate of the point on bottom side.
	 * @return whether the rectangle is within the clip.
	 */
	public boolean isRectangleInClip(int x1, int y1, int x2, int y2);

	/**
	 * Tests whether a region (described by its top left point, width and height) is within the clip.
	 * 
	 * @param x
	 *            abscissa of the point on left-hand-side of the rectangle.
	 * @param y
	 *            the ordinate of the point on top side.
	 * @param width
	 *            the width of the region.
	 * @param height
	 *            the height of the region.
	 * @return whether the region is within the clip.
	 */
	public boolean isRegionInClip(int x, int y, int width, int height);

	/**
	 * Tests whether two regions, each described by their top left point, width and height, overlap.
	 * 
	 * @param image
	 *            : first region image.
	 * @param sx
	 *            : abscissa of the point on left-hand-side of the first region.
	 * @param sy
	 *            : the ordinate of the point on top side of the first region.
	 * @param w
	 *            : the width of the first region.
	 * @param h
	 *            : the height of the first region.
	 * @param dx
	 *            : abscissa of the point on left-hand-side of the second region.
	 * @param dy
	 *            : the ordinate of the point on top side of the second region.
	 * @return <code>true</code> if the mapped region overlap the specified one in the image.
	 */
	public boolean regionsOverlap(LLUIPainter$MicroUIImage image, int sx, int sy, int w, int h, int dx, int dy);

	/**
	 * Gets the ellipsis width.
	 * 
	 * @return the current ellipsis width in pixels.
	 */
	public int getEllipsisWidth();

	/**
	 * Makes some checks before any drawing occurs.
	 * 
	 * @return false if the checks are negative, so the drawing must not happen.
	 */
	public boolean requestDrawing();

	/**
	 * Sets the limits of the region about to be drawn.
	 * 
	 * @param sx
	 *            : abscissa of the point on left-hand-side of the region.
	 * @param sy
	 *            : ordinate of the point on top side of the region.
	 * @param ex
	 *            : abscissa of the point on right side of the region.
	 * @param ey
	 *            : ordinate of the point on bottom side of the region.
	 * @return false if there is nothing to draw any more.
	 */
	boolean setDrawingLimits(int sx, int sy, int ex, int ey);
}
