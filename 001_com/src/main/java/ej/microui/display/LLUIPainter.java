package ej.microui.display;

/**
 * Low-level paint functions.
 *
 */
public class LLUIPainter {

	/*
	 * Painter attributes
	 */
	private static UIDrawing painter;

	/**
	 * Not instantiable.
	 */
	private LLUIPainter() {
	}

	/**
	 * Sets the used painter. If the value is <code>null</code>, the default painter is set.
	 * 
	 * @param newPainter
	 *            drawing engine
	 */
	public static void setDrawer(UIDrawing newPainter) {
		// Null selects the software drawer. painter stays null until this method has been called.
		painter = (newPainter == null) ? LLUIDisplay.Instance.getUIDrawerSoftware() : newPainter;
	}

	public static UIDrawing getDrawer() {
		return painter;
	}

	/**
	 * Draw a pixel.
	 *
	 * @param destination
	 *            image or window on which to draw
	 * @param x
	 *            the x position of pixel.
	 * @param y
	 *            the y position of pixel.
	 */
	public static void writePixel(byte[] destination, int x, int y) {
		LLUIDisplay display = LLUIDisplay.Instance;
		// Mapping, clip configuration and drawing all run under the display lock. Every entry
		// point takes the same lock, so no other call can change the clip setting between
		// configureClip and the drawer call.
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (dest.requestDrawing() && dest.isPointInClip(x, y)) {
				// the point is within the clip: no clipping needed
				dest.configureClip(false);
				getDrawer().writePixel(dest, x, y);
			}
		}
	}

	/**
	 * Draw a line.
	 *
	 * @param destination
	 *            image or window on which to draw
	 * @param x1
	 *            the x-coordinate of the start point.
	 * @param y1
	 *            the y-coordinate of the start point.
	 * @param x2
	 *            the x-coordinate of the end point.
	 * @param y2
	 *            the y-coordinate of the end point.
	 */
	public static void drawLine(byte[] destination, int x1, int y1, int x2, int y2) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (dest.requestDrawing()) {
				// The clip is a rectangle, so a straight line whose two endpoints are inside it
				// lies entirely inside. Clipping is enabled only when an endpoint is outside.
				dest.configureClip(!dest.isPointInClip(x1, y1) || !dest.isPointInClip(x2, y2));
				getDrawer().drawLine(dest, x1, y1, x2, y2);
			}
		}
	}

	/**
	 * Draw an horizontal line.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x-coordinate of left point.
	 * @param y
	 *            the y-coordinate of left point.
	 * @param width
	 *            the length.
	 */
	public static void drawHorizontalLine(byte[] destination, int x, int y, int width) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0) {
				return;
			}

			// The width is converted to an inclusive end: x=3, width=4 gives endX=6. The drawer
			// receives x1, x2 and y, not the width.
			int endX = x + width - 1;
			dest.configureClip(!dest.isHorizontalLineInClip(x, endX, y));

			getDrawer().drawHorizontalLine(dest, x, endX, y);
		}
	}

	/**
	 * Draw a vertical line.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x-coordinate of top point.
	 * @param y
	 *            the y-coordinate of top point.
	 * @param height
	 *            the length.
	 */
	public static void drawVerticalLine(byte[] destination, int x, int y, int height) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || height <= 0) {
				return;
			}

			// The drawer takes x, y1, y2, while isVerticalLineInClip takes y1, y2, x. Keep the two
			// orders apart.
			int endY = y + height - 1;
			dest.configureClip(!dest.isVerticalLineInClip(y, endY, x));

			getDrawer().drawVerticalLine(dest, x, y, endY);
		}
	}

	/**
	 * Draw rectangle.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of rectangle.
	 * @param height
	 *            the height of rectangle.
	 */
	public static void drawRectangle(byte[] destination, int x, int y, int width, int height) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0) {
				return; // nothing to do
			}

			// Rectangles reach the drawer as inclusive corners: x=0, width=10 gives endX=9.
			int endX = x + width - 1;
			int endY = y + height - 1;
			dest.configureClip(!dest.isRectangleInClip(x, y, endX, endY));

			getDrawer().drawRectangle(dest, x, y, endX, endY);
		}
	}

	/**
	 * Fill rectangle.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of rectangle.
	 * @param height
	 *            the height of rectangle.
	 */
	public static void fillRectangle(byte[] destination, int x, int y, int width, int height) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0) {
				return; // nothing to do
			}

			int endX = x + width - 1;
			int endY = y + height - 1;
			dest.configureClip(!dest.isRectangleInClip(x, y, endX, endY));

			getDrawer().fillRectangle(dest, x, y, endX, endY);
		}
	}

	/**
	 * Draw a rounded rectangle.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of rectangle.
	 * @param height
	 *            the height of rectangle.
	 * @param hArc
	 *            The horizontal diameter of the arc of the rounded corner
	 * @param vArc
	 *            The vertical diameter of the arc of the rounded corner
	 */
	public static void drawRoundedRectangle(byte[] destination, int x, int y, int width, int height, int hArc, int vArc) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0) {
				return; // nothing to do
			}

			// Rounded rectangles, ellipses, circles and arcs reach the drawer with width and
			// height, not end coordinates. The clip test uses their bounding box.
			dest.configureClip(!dest.isRegionInClip(x, y, width, height));

			getDrawer().drawRoundedRectangle(dest, x, y, width, height, hArc, vArc);
		}
	}

	/**
	 * Fill a rounded rectangle.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of rectangle.
	 * @param height
	 *            the height of rectangle.
	 * @param hArc
	 *            The horizontal diameter of the arc of the rounded corner
	 * @param vArc
	 *            The vertical diameter of the arc of the rounded corner
	 */
	public static void fillRoundedRectangle(byte[] destination, int x, int y, int width, int height, int hArc, int vArc) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, width, height));

			getDrawer().fillRoundedRectangle(dest, x, y, width, height, hArc, vArc);
		}
	}

	/**
	 * Draw a circular arc. The arc is centered on the center of the given rectangle, the center of this rectangle is defined as its middle point.
	 * The arc begins at a specified "start angle" position and extends for a specified arc angle.
	 * The angles are interpreted such that 0 degrees angle is located in the East direction and an increasing angle goes counterclockwise, i.e.
	 * a 90 degree angle is located in the North direction and a 180 degrees angle is located in the West direction.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param diameter
	 *            the diameter of the circular arc
	 * @param startAngle
	 *            the starting angle (0 is at East, 90 is North and 180 is West direction)
	 * @param arcAngle
	 *            the angle(measured on the ellipse from the start) of the covered by the arc
	 */
	public static void drawCircleArc(byte[] destination, int x, int y, int diameter, float startAngle, float arcAngle) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			// Only an arcAngle of exactly zero is skipped, so negative angles are drawn.
			if (!dest.requestDrawing() || diameter <= 0 || arcAngle == 0) {
				return; // nothing to do
			}

			// The whole circle's bounding box is tested, so a short arc inside the clip can still
			// enable clipping when the rest of the circle falls outside it.
			dest.configureClip(!dest.isRegionInClip(x, y, diameter, diameter));

			getDrawer().drawCircleArc(dest, x, y, diameter, startAngle, arcAngle);
		}
	}

	/**
	 * Draw an elliptic arc. The arc is centered on the center of the given rectangle, the center of this rectangle is defined as its middle point.
	 * The arc begins at a specified "start angle" position and extends for a specified arc angle.
	 * The angles are interpreted such that 0 degrees angle is located in the East direction and an increasing angle goes counterclockwise, i.e.
	 * a 90 degree angle is located in the North direction and a 180 degrees angle is located in the West direction.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of ellipse.
	 * @param height
	 *            the height of ellipse.
	 * @param startAngle
	 *            the starting angle (0 is at East, 90 is North and 180 is West direction)
	 * @param arcAngle
	 *            the angle(measured on the ellipse from the start) of the covered by the arc
	 */
	public static void drawEllipseArc(byte[] destination, int x, int y, int width, int height, float startAngle, float arcAngle) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0 || arcAngle == 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, width, height));

			getDrawer().drawEllipseArc(dest, x, y, width, height, startAngle, arcAngle);
		}
	}

	/**
	 * Fill a circular arc. The arc is centered on the center of the given rectangle, the center of this rectangle is defined as its middle point.
	 * The arc begins at a specified "start angle" position and extends for a specified arc angle.
	 * The angles are interpreted such that 0 degrees angle is located in the East direction and an increasing angle goes counterclockwise, i.e.
	 * a 90 degree angle is located in the North direction and a 180 degrees angle is located in the West direction.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param diameter
	 *            the diameter of the circular arc
	 * @param startAngle
	 *            the starting angle (0 is at East, 90 is North and 180 is West direction)
	 * @param arcAngle
	 *            the angle(measured on the ellipse from the start) of the covered by the arc
	 */
	public static void fillCircleArc(byte[] destination, int x, int y, int diameter, float startAngle, float arcAngle) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || diameter <= 0 || arcAngle == 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, diameter, diameter));

			getDrawer().fillCircleArc(dest, x, y, diameter, startAngle, arcAngle);
		}
	}

	/**
	 * Fill an elliptic arc. The arc is centered on the center of the given rectangle, the center of this rectangle is defined as its middle point.
	 * The arc begins at a specified "start angle" position and extends for a specified arc angle.
	 * The angles are interpreted such that 0 degrees angle is located in the East direction and an increasing angle goes counterclockwise, i.e.
	 * a 90 degree angle is located in the North direction and a 180 degrees angle is located in the West direction.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of ellipse.
	 * @param height
	 *            the height of ellipse.
	 * @param startAngle
	 *            the starting angle (0 is at East, 90 is North and 180 is West direction)
	 * @param arcAngle
	 *            the angle(measured on the ellipse from the start) of the covered by the arc
	 */
	public static void fillEllipseArc(byte[] destination, int x, int y, int width, int height, float startAngle, float arcAngle) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0 || arcAngle == 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, width, height));

			getDrawer().fillEllipseArc(dest, x, y, width, height, startAngle, arcAngle);
		}
	}

	/**
	 * Draw a ellipse.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of ellipse.
	 * @param height
	 *            the height of ellipse.
	 */
	public static void drawEllipse(byte[] destination, int x, int y, int width, int height) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, width, height));

			getDrawer().drawEllipse(dest, x, y, width, height);
		}
	}

	/**
	 * Fill a ellipse.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param width
	 *            the width of ellipse.
	 * @param height
	 *            the height of ellipse.
	 */
	public static void fillEllipse(byte[] destination, int x, int y, int width, int height) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || width <= 0 || height <= 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, width, height));

			getDrawer().fillEllipse(dest, x, y, width, height);
		}
	}

	/**
	 * Draw a circle.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param diameter
	 *            the diameter of circle
	 */
	public static void drawCircle(byte[] destination, int x, int y, int diameter) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || diameter <= 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, diameter, diameter));

			getDrawer().drawCircle(dest, x, y, diameter);
		}
	}

	/**
	 * Fill a circle.
	 *
	 * @param destination
	 *            the dest.
	 * @param x
	 *            the x position.
	 * @param y
	 *            the y position.
	 * @param diameter
	 *            the diameter of circle
	 */
	public static void fillCircle(byte[] destination, int x, int y, int diameter) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);

			if (!dest.requestDrawing() || diameter <= 0) {
				return; // nothing to do
			}

			dest.configureClip(!dest.isRegionInClip(x, y, diameter, diameter));

			getDrawer().fillCircle(dest, x, y, diameter);
		}
	}

	/**
	 * Draw a portion of the given image on the dest at the given coordinates.
	 *
	 * @param destination
	 *            the dest.
	 * @param source
	 *            the image to draw.
	 * @param x
	 *            the x position on image.
	 * @param y
	 *            the y position on image.
	 * @param width
	 *            the portion width to draw, clamped to the source and destination bounds.
	 * @param height
	 *            the portion height to draw, clamped to the source and destination bounds.
	 * @param dstX
	 *            the x position on dest.
	 * @param dstY
	 *            the y position on dest.
	 * @param alpha
	 *            the alpha blending of image; nothing is drawn when it is not positive
	 */
	public static void drawImage(byte[] destination, byte[] source, int x, int y, int width, int height, int dstX, int dstY, int alpha) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);
			LLUIPainter$MicroUIImage src = display.mapMicroUIImage(source);

			// Nothing is drawn for a closed source or for alpha of zero or less.
			if (!dest.requestDrawing() || src.isClosed() || alpha <= 0) {
				// nothing to do
				return;
			}

			// start by clamping the width and height of the source
			// to the source image

			if (x < 0) {
				// Each adjustment shifts source and destination together so they stay aligned.
				// Example: x=-3, width=10, dstX=5 gives x=0, width=7, dstX=8.
				width += x;    // one < 0 decreases width
				dstX -= x;     // one < 0 increases dst position
				x = 0;
			}
			// When x is at or past the source width, width ends up zero or negative; the final
			// check then skips drawing.
			if (x + width > src.getWidth()) {
				width = src.getWidth() - x;
			}

			if (y < 0) {
				height += y;   // one < 0 decreases height
				dstY -= y;     // one < 0 increases dst position
				y = 0;
			}
			if (y + height > src.getHeight()) {
				height = src.getHeight() - y;
			}

			// now clamp to the destination context
			if (dstX < 0) {
				// Destination clamping runs after source clamping and moves the source offset to
				// match. Example: dstX=-2, width=7, x=0 gives dstX=0, width=5, x=2.
				width += dstX;  // one < 0 decreases width
				x -= dstX;      // one < 0 increases src position
				dstX = 0;
			}

			if (dstX + width > dest.getWidth()) {
				width = dest.getWidth() - dstX;
			}

			if (dstY < 0) {
				height += dstY; // one < 0 decreases height
				y -= dstY;      // one < 0 increases src position
				dstY = 0;
			}
			if (dstY + height > dest.getHeight()) {
				height = dest.getHeight() - dstY;
			}

			// now, if everything is > 0, draw
			if ((width > 0) && (height > 0)) {
				// Clamping only uses the destination size, not its clip, so the clip test is still
				// needed.
				dest.configureClip(!dest.isRegionInClip(dstX, dstY, width, height));
				// The drawer takes the destination position before the source position, the
				// reverse of this method's parameters.
				getDrawer().drawImage(dest, src, dstX, dstY, x, y, width, height, alpha);
			}
		}
	}
}
