/*
 * Native entry points that take the VM's raw graphics-context and image byte arrays, map them
 * through LLUIDisplay.Instance and forward the call to the stored DWDrawing painter. Every draw
 * method locks the display instance, maps the destination through map, and draws nothing when that
 * returns null. Image methods also map the source and skip drawing when it is closed. The painter
 * field starts null, so setDrawer must run before any draw call whose destination accepts drawing.
 */
package ej.drawing;

import ej.microui.display.LLUIDisplay;
import ej.microui.display.LLUIPainter$MicroUIGraphicsContext;
import ej.microui.display.LLUIPainter$MicroUIImage;

/**
 * Low-level paint functions of the drawing library. The clip is always checked by the drawer.
 */
public class LLDWPainter {

	/*
	 * Painter attributes
	 */
	private static DWDrawing painter;

	/**
	 * Not instantiable.
	 */
	private LLDWPainter() {
	}

	/**
	 * Sets the used painter. If the value is <code>null</code>, the default painter is set.
	 *
	 * @param newPainter
	 *            drawing engine
	 */
	public static void setDrawer(DWDrawing newPainter) {
		// A null argument selects the display's software drawer, so calling setDrawer(null) later
		// restores the default painter.
		painter = (newPainter == null) ? LLUIDisplay.Instance.getDWDrawerSoftware() : newPainter;
	}

	/**
	 * Maps the destination and tells whether drawing goes on; the drawer checks the clip.
	 */
	private static LLUIPainter$MicroUIGraphicsContext map(LLUIDisplay display, byte[] destination) {
		// Turns the VM array into the context object that the painter draws into.
		LLUIPainter$MicroUIGraphicsContext dest = display.mapMicroUIGraphicsContext(destination);
		// When the context refuses drawing the caller gets null and skips the painter call
		// entirely.
		if (!dest.requestDrawing()) {
			return null;
		}
		// The clip is configured only after requestDrawing succeeded, so a refused context is
		// never touched.
		dest.configureClip(true);
		return dest;
	}

	public static void drawThickFadedPoint(byte[] destination, int x, int y, int thickness, int fade) {
		LLUIDisplay display = LLUIDisplay.Instance;
		// Every method in this class locks the same display instance, so the mapping and the
		// drawing of one call cannot interleave with another call that locks the display.
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				painter.drawThickFadedPoint(dest, x, y, thickness, fade);
			}
		}
	}

	public static void drawThickFadedLine(byte[] destination, int x1, int y1, int x2, int y2, int thickness, int fade,
			int startCap, int endCap) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				// Raw cap ints are wrapped in new objects here; for example startCap 1 becomes a
				// cap whose val is 1.
				painter.drawThickFadedLine(dest, x1, y1, x2, y2, thickness, fade, new LLDWPainter$DrawingCap(startCap),
						new LLDWPainter$DrawingCap(endCap));
			}
		}
	}

	public static void drawThickFadedCircleArc(byte[] destination, int x, int y, int diameter, float start, float arc,
			int thickness, int fade, int startCap, int endCap) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				// Caps are wrapped the same way as in drawThickFadedLine; the angles start and arc
				// pass through as floats.
				painter.drawThickFadedCircleArc(dest, x, y, diameter, start, arc, thickness, fade,
						new LLDWPainter$DrawingCap(startCap), new LLDWPainter$DrawingCap(endCap));
			}
		}
	}

	public static void drawThickFadedEllipse(byte[] destination, int x, int y, int width, int height, int thickness,
			int fade) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				painter.drawThickFadedEllipse(dest, x, y, width, height, thickness, fade);
			}
		}
	}

	public static void drawThickFadedCircle(byte[] destination, int x, int y, int diameter, int thickness, int fade) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				// Same sequence as the other shape methods: lock, map, and draw only with an
				// accepted context.
				painter.drawThickFadedCircle(dest, x, y, diameter, thickness, fade);
			}
		}
	}

	public static void drawThickLine(byte[] destination, int x1, int y1, int x2, int y2, int thickness) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				// Thickness is forwarded as given; this class adds no validation of coordinates or
				// sizes.
				painter.drawThickLine(dest, x1, y1, x2, y2, thickness);
			}
		}
	}

	public static void drawThickCircleArc(byte[] destination, int x, int y, int diameter, float start, float arc,
			int thickness) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				painter.drawThickCircleArc(dest, x, y, diameter, start, arc, thickness);
			}
		}
	}

	public static void drawThickCircle(byte[] destination, int x, int y, int diameter, int thickness) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				painter.drawThickCircle(dest, x, y, diameter, thickness);
			}
		}
	}

	public static void drawThickEllipse(byte[] destination, int x, int y, int width, int height, int thickness) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			if (dest != null) {
				painter.drawThickEllipse(dest, x, y, width, height, thickness);
			}
		}
	}

	public static void drawFlippedImage(byte[] source, byte[] destination, int dstX, int dstY, int width, int height,
			int srcX, int srcY, int flip, int alpha) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			// The source image is mapped even when the destination refused drawing, because the
			// mapping happens before the combined check.
			LLUIPainter$MicroUIImage image = display.mapMicroUIImage(source);
			// The && short-circuits, so isClosed is not called when dest is null.
			if (dest != null && !image.isClosed()) {
				// Reorders the arguments: this method receives width, height, srcX, srcY but the
				// painter takes srcX, srcY, w, h.
				painter.drawFlippedImage(dest, image, dstX, dstY, srcX, srcY, width, height,
						new LLDWPainter$DrawingFlip(flip), alpha);
			}
		}
	}

	public static void drawRotatedImageBilinear(byte[] source, byte[] destination, int x, int y, int xPivot,
			int yPivot, float angle, int alpha) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			LLUIPainter$MicroUIImage image = display.mapMicroUIImage(source);
			// A closed source image makes the call draw nothing.
			if (dest != null && !image.isClosed()) {
				painter.drawRotatedImageBilinear(dest, image, x, y, xPivot, yPivot, angle, alpha);
			}
		}
	}

	public static void drawRotatedImageNearestNeighbor(byte[] source, byte[] destination, int x, int y, int xPivot,
			int yPivot, float angle, int alpha) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			LLUIPainter$MicroUIImage image = display.mapMicroUIImage(source);
			if (dest != null && !image.isClosed()) {
				// Same guard as drawRotatedImageBilinear; only the painter method chosen differs.
				painter.drawRotatedImageNearestNeighbor(dest, image, x, y, xPivot, yPivot, angle, alpha);
			}
		}
	}

	public static void drawScaledImageNearestNeighbor(byte[] source, byte[] destination, int x, int y, float xFactor,
			float yFactor, int alpha) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			LLUIPainter$MicroUIImage image = display.mapMicroUIImage(source);
			if (dest != null && !image.isClosed()) {
				// Factors are forwarded unchanged; this class never rejects a zero or negative
				// factor.
				painter.drawScaledImageNearestNeighbor(dest, image, x, y, xFactor, yFactor, alpha);
			}
		}
	}

	public static void drawScaledImageBilinear(byte[] source, byte[] destination, int x, int y, float xFactor,
			float yFactor, int alpha) {
		LLUIDisplay display = LLUIDisplay.Instance;
		synchronized (display) {
			LLUIPainter$MicroUIGraphicsContext dest = map(display, destination);
			LLUIPainter$MicroUIImage image = display.mapMicroUIImage(source);
			if (dest != null && !image.isClosed()) {
				// Same guard as the other image methods.
				painter.drawScaledImageBilinear(dest, image, x, y, xFactor, yFactor, alpha);
			}
		}
	}
}
