/*
 * Adapts MicroUI's low-level display interface to a native DrawContext that NSystemDisplay
 * supplies. Raw byte arrays for graphics contexts and images are wrapped in
 * SGraphicsContextWrapper and SImageMetadataWrapper objects. The map methods take their wrappers
 * from NSystemDisplay, while the new methods allocate a fresh wrapper for each call. Flush and
 * render requests become packed integers posted to the MicroUI EventQueue. SoftwareDrawer turns
 * each drawing primitive into a DrawContext call by unwrapping the context and image, and it
 * reorders or completes arguments where the two signatures differ.
 */
package com.fenreren.microbsp.microui.natives;

import com.fenreren.display.DrawContext;
import com.fenreren.display.SClipping;
import com.fenreren.display.SGraphicsContext;
import com.fenreren.display.GlyphBlit;

import ej.drawing.DWDrawing;
import ej.drawing.LLDWPainter$DrawingCap;
import ej.drawing.LLDWPainter$DrawingFlip;
import ej.microui.display.LLUIDisplay;
import ej.microui.display.LLUIPainter$MicroUIGraphicsContext;
import ej.microui.display.LLUIPainter$MicroUIImage;
import ej.microui.display.UIDrawing;
import ej.microui.event.EventQueue;

public class DisplaySystemWrapper implements LLUIDisplay {

	// Display event types values and shifts
	private static final int EVENT_SHIFT = 24;

	/**
	 * OR-ed into every event type before the shift in addDisplayEvent, so each posted value
	 * carries this display marker in its top byte.
	 */
	private static final int DISPLAY_EVENT_MASK = 8;

	/**
	 * The event codes below are chained from this base: secondary is 9, flush-disable 11,
	 * flush-enable 12, tertiary 13 and render 14.
	 */
	static final int DISPLAY_EVENT_TYPE = 8;

	static final int SECONDARY_EVENT_TYPE = DISPLAY_EVENT_TYPE + 1;

	static final int FLUSH_DISABLE_EVENT = SECONDARY_EVENT_TYPE + 2;

	static final int FLUSH_ENABLE_EVENT = SECONDARY_EVENT_TYPE + 3;

	static final int TERTIARY_EVENT_TYPE = SECONDARY_EVENT_TYPE + 4;

	static final int RENDER_EVENT = TERTIARY_EVENT_TYPE + 1;

	@Override
	public UIDrawing getUIDrawerSoftware() {
		return NSystemDisplay.getSoftwareDrawer();
	}

	@Override
	public DWDrawing getDWDrawerSoftware() {
		return NSystemDisplay.getSoftwareDrawer();
	}

	@Override
	public LLUIPainter$MicroUIGraphicsContext mapMicroUIGraphicsContext(byte[] graphicsContext) {
		// The wrapper comes from NSystemDisplay, not from a fresh allocation, so whether
		// successive map calls share one object depends on NSystemDisplay;
		// newMicroUIGraphicsContext is the path that always yields a distinct wrapper.
		SGraphicsContextWrapper mappedContext = NSystemDisplay.getSGraphicsContextWrapper();

		mappedContext.map(graphicsContext);

		return mappedContext;
	}

	@Override
	public LLUIPainter$MicroUIImage mapMicroUIImage(byte[] image) {
		// Same pattern as mapMicroUIGraphicsContext: the image wrapper comes from NSystemDisplay
		// and is re-pointed at the given bytes.
		SImageMetadataWrapper mappedImage = NSystemDisplay.getSImageMetadataWrapper();

		mappedImage.map(image);

		return mappedImage;
	}

	@Override
	public LLUIPainter$MicroUIGraphicsContext newMicroUIGraphicsContext(byte[] graphicsContext) {
		// A new wrapper per call, so the result does not depend on any wrapper held by
		// NSystemDisplay.
		SGraphicsContextWrapper mappedContext = new SGraphicsContextWrapper();

		mappedContext.map(graphicsContext);

		return mappedContext;
	}

	@Override
	public LLUIPainter$MicroUIImage newMicroUIImage(byte[] image) {
		SImageMetadataWrapper mappedImage = new SImageMetadataWrapper();

		mappedImage.map(image);

		return mappedImage;
	}

	@Override
	public void requestFlush(boolean synchronous) {
		// A synchronous request maps to FLUSH_ENABLE_EVENT (12) and an asynchronous one to
		// FLUSH_DISABLE_EVENT (11), so a single event carries the flag.
		addDisplayEvent(synchronous ? FLUSH_ENABLE_EVENT : FLUSH_DISABLE_EVENT);
	}

	@Override
	public void requestRender() {
		addDisplayEvent(RENDER_EVENT);
	}

	/**
	 * Posts a display event to the MicroUI queue; it can be called from outside the class, for
	 * example with one of the event constants above.
	 */
	public static void addDisplayEvent(int eventType) {
		// The type is OR-ed with DISPLAY_EVENT_MASK and then shifted 24 bits into the top byte.
		// For RENDER_EVENT, 14 | 8 = 14, and 14 << 24 = 0x0E000000. For FLUSH_DISABLE_EVENT, 11 |
		// 8 = 11, giving 0x0B000000.
		getEventQueue().enqueudEvent((eventType | DISPLAY_EVENT_MASK) << EVENT_SHIFT);
	}

	public static EventQueue getEventQueue() {
		return EventQueue.get();
	}

	@Override
	public int convertARGBColorToColorToDraw(int color) {
		// The ARGB value is converted by the native display system, so the drawable colour depends
		// on its format.
		return getDisplaySystem().argbColorToAvailableColor(color);
	}

	@Override
	public int blend(int argbForeground, int argbBackground, int alpha) {
		// Blending is delegated to SClipping, so alpha has whatever range and meaning that method
		// applies.
		return SClipping.blend(argbForeground, argbBackground, alpha);
	}

	@Override
	public int getDisplayPixelDepth() {
		return 0;
	}

	/**
	 * Retrieves the BSP image metadata of a given MicroUI image.
	 *
	 * @param image
	 *            the MicroUI image.
	 *
	 * @return the BSP image metadata of the given image.
	 */
	public static GlyphBlit getImage(LLUIPainter$MicroUIImage image) {
		// The cast requires an image created by mapMicroUIImage or newMicroUIImage; any other
		// implementation throws ClassCastException.
		return ((SImageMetadataWrapper) image).getSImageMetadata();
	}

	/**
	 * Gets the graphics context of the given MicroUI graphics context.
	 *
	 * @param context
	 *            the MicroUI graphics context.
	 *
	 * @return the graphics context of the given MicroUI graphics context.
	 */
	public static SGraphicsContext getGraphicsContext(LLUIPainter$MicroUIGraphicsContext context) {
		// The cast requires a context created by mapMicroUIGraphicsContext or
		// newMicroUIGraphicsContext; any other implementation throws ClassCastException.
		return ((SGraphicsContextWrapper) context).getSGraphicsContext();
	}

	/**
	 * Gets the native Display system.
	 *
	 * @return the native Display system.
	 */
	public static DrawContext getDisplaySystem() {
		return NSystemDisplay.getDisplaySystem();
	}

	/**
	 * Each override calls exactly one DrawContext method. The graphics context, and the image
	 * where there is one, are unwrapped through the static helpers, which carry the casting
	 * preconditions stated above.
	 */
	static class SoftwareDrawer implements DWDrawing, UIDrawing {

		@Override
		public void writePixel(LLUIPainter$MicroUIGraphicsContext context, int x, int y) {
			DisplaySystemWrapper.getDisplaySystem().drawPixel(DisplaySystemWrapper.getGraphicsContext(context), x, y);
		}

		@Override
		public void drawLine(LLUIPainter$MicroUIGraphicsContext context, int x1, int y1, int x2, int y2) {
			DisplaySystemWrapper.getDisplaySystem().drawLine(DisplaySystemWrapper.getGraphicsContext(context), x1, y1, x2, y2);
		}

		@Override
		public void drawHorizontalLine(LLUIPainter$MicroUIGraphicsContext context, int x1, int x2, int y) {
			DisplaySystemWrapper.getDisplaySystem().drawHLine(DisplaySystemWrapper.getGraphicsContext(context), x1, x2, y);
		}

		@Override
		public void drawVerticalLine(LLUIPainter$MicroUIGraphicsContext context, int x, int y1, int y2) {
			DisplaySystemWrapper.getDisplaySystem().drawVLine(DisplaySystemWrapper.getGraphicsContext(context), x, y1, y2);
		}

		@Override
		public void drawRectangle(LLUIPainter$MicroUIGraphicsContext context, int x1, int y1, int x2, int y2) {
			DisplaySystemWrapper.getDisplaySystem().drawRect(DisplaySystemWrapper.getGraphicsContext(context), x1, y1, x2, y2);
		}

		@Override
		public void fillRectangle(LLUIPainter$MicroUIGraphicsContext context, int x1, int y1, int x2, int y2) {
			DisplaySystemWrapper.getDisplaySystem().fillRect(DisplaySystemWrapper.getGraphicsContext(context), x1, y1, x2, y2);
		}

		@Override
		public void drawRoundedRectangle(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h, int aw, int ah) {
			DisplaySystemWrapper.getDisplaySystem().drawRoundRect(DisplaySystemWrapper.getGraphicsContext(context), x, y, w, h, aw, ah);
		}

		@Override
		public void fillRoundedRectangle(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h, int aw, int ah) {
			DisplaySystemWrapper.getDisplaySystem().fillRoundRect(DisplaySystemWrapper.getGraphicsContext(context), x, y, w, h, aw, ah);
		}

		@Override
		public void drawCircleArc(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int r, float startAngle, float endAngle) {
			// A circle arc is drawn as an elliptical arc whose width and height are both r.
			DisplaySystemWrapper.getDisplaySystem().drawArc(DisplaySystemWrapper.getGraphicsContext(context), x, y, r, r, startAngle, endAngle);
		}

		@Override
		public void drawEllipseArc(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h, float startAngle, float endAngle) {
			DisplaySystemWrapper.getDisplaySystem().drawArc(DisplaySystemWrapper.getGraphicsContext(context), x, y, w, h, startAngle, endAngle);
		}

		@Override
		public void fillCircleArc(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int r, float startAngle, float endAngle) {
			// Like drawCircleArc, the filled circle arc reuses fillArc with r for both axes.
			DisplaySystemWrapper.getDisplaySystem().fillArc(DisplaySystemWrapper.getGraphicsContext(context), x, y, r, r, startAngle, endAngle);
		}

		@Override
		public void fillEllipseArc(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h, float startAngle, float endAngle) {
			DisplaySystemWrapper.getDisplaySystem().fillArc(DisplaySystemWrapper.getGraphicsContext(context), x, y, w, h, startAngle, endAngle);
		}

		@Override
		public void drawEllipse(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h) {
			DisplaySystemWrapper.getDisplaySystem().drawEllipse(DisplaySystemWrapper.getGraphicsContext(context), x, y, w, h);
		}

		@Override
		public void fillEllipse(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h) {
			DisplaySystemWrapper.getDisplaySystem().fillEllipse(DisplaySystemWrapper.getGraphicsContext(context), x, y,
					w, h);
		}

		@Override
		public void drawCircle(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int r) {
			DisplaySystemWrapper.getDisplaySystem().drawCircle(DisplaySystemWrapper.getGraphicsContext(context), x, y, r);
		}

		@Override
		public void fillCircle(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int r) {
			DisplaySystemWrapper.getDisplaySystem().fillCircle(DisplaySystemWrapper.getGraphicsContext(context), x, y, r);
		}

		@Override
		public void drawImage(LLUIPainter$MicroUIGraphicsContext context, LLUIPainter$MicroUIImage image, int dstX, int dstY,
				int srcX, int srcY, int w, int h, int alpha) {
			DisplaySystemWrapper.getDisplaySystem().drawImage(DisplaySystemWrapper.getGraphicsContext(context),
					DisplaySystemWrapper.getImage(image), dstX, dstY, srcX, srcY, w, h, alpha);
		}

		@Override
		public void drawThickFadedPoint(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int thickness,
				int fade) {
			// Argument order differs between the two APIs: thickness and fade go before the
			// coordinates.
			DisplaySystemWrapper.getDisplaySystem().drawAAPoint(DisplaySystemWrapper.getGraphicsContext(context), thickness,
					fade, x, y);
		}

		@Override
		public void drawThickFadedLine(LLUIPainter$MicroUIGraphicsContext context, int x1, int y1, int x2, int y2,
				int thickness, int fade, LLDWPainter$DrawingCap startCap, LLDWPainter$DrawingCap endCap) {
			// Cap enums are passed as their val field because the native call takes plain
			// integers.
			DisplaySystemWrapper.getDisplaySystem().drawAALine(DisplaySystemWrapper.getGraphicsContext(context), thickness,
					fade, x1, y1, x2, y2, startCap.val, endCap.val);
		}

		@Override
		public void drawThickFadedCircle(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int r, int thickness,
				int fade) {
			DisplaySystemWrapper.getDisplaySystem().drawAACircle(DisplaySystemWrapper.getGraphicsContext(context), thickness,
					fade, x, y, r);
		}

		@Override
		public void drawThickFadedCircleArc(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int r, float startAngle,
				float endAngle, int thickness, int fade, LLDWPainter$DrawingCap startCap,
				LLDWPainter$DrawingCap endCap) {
			// Thickness and fade move ahead of the geometry, and both caps are passed by their
			// integer val.
			DisplaySystemWrapper.getDisplaySystem().drawAACircleArc(DisplaySystemWrapper.getGraphicsContext(context),
					thickness, fade, x, y, r, startAngle, endAngle, startCap.val, endCap.val);
		}

		@Override
		public void drawThickFadedEllipse(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h,
				int thickness, int fade) {
			DisplaySystemWrapper.getDisplaySystem().drawAAEllipse(DisplaySystemWrapper.getGraphicsContext(context),
					thickness, fade, x, y, w, h);
		}

		@Override
		public void drawThickLine(LLUIPainter$MicroUIGraphicsContext context, int x1, int y1, int x2, int y2, int thickness) {
			// Thickness is moved to the front of the native argument list, before the endpoints.
			DisplaySystemWrapper.getDisplaySystem().drawThickLine(DisplaySystemWrapper.getGraphicsContext(context), thickness,
					x1, y1, x2, y2);
		}

		@Override
		public void drawThickCircle(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int radius, int thickness) {
			DisplaySystemWrapper.getDisplaySystem().drawThickCircle(DisplaySystemWrapper.getGraphicsContext(context),
					thickness, x, y, radius);
		}

		@Override
		public void drawThickEllipse(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int w, int h, int thickness) {
			// No dedicated thick-ellipse call is used: the faded-ellipse routine is called with
			// fade fixed at 0.
			DisplaySystemWrapper.getDisplaySystem().drawAAEllipse(DisplaySystemWrapper.getGraphicsContext(context),
					thickness, 0, x, y, w, h);
		}

		@Override
		public void drawThickCircleArc(LLUIPainter$MicroUIGraphicsContext context, int x, int y, int radius, float startAngle,
				float endAngle, int thickness) {
			// Thickness goes first, then centre, radius and the two angles, unchanged.
			DisplaySystemWrapper.getDisplaySystem().drawThickCircleArc(DisplaySystemWrapper.getGraphicsContext(context),
					thickness, x, y, radius, startAngle, endAngle);
		}

		@Override
		public void drawFlippedImage(LLUIPainter$MicroUIGraphicsContext context, LLUIPainter$MicroUIImage image,
				int dstX, int dstY, int srcX, int srcY, int w, int h, LLDWPainter$DrawingFlip flip, int alpha) {
			// The flip mode is passed to the native call as its integer val.
			DisplaySystemWrapper.getDisplaySystem().flipImage(DisplaySystemWrapper.getGraphicsContext(context),
					DisplaySystemWrapper.getImage(image), dstX, dstY, srcX, srcY, w, h, flip.val, alpha);
		}

		@Override
		public void drawRotatedImageNearestNeighbor(LLUIPainter$MicroUIGraphicsContext context, LLUIPainter$MicroUIImage image,
				int x, int y, int xPivot, int yPivot, float angle, int alpha) {
			// The trailing boolean is fixed to false for every call made from here;
			// rotateImageBilinear receives the same constant.
			DisplaySystemWrapper.getDisplaySystem().rotateImageNearestNeighbor(DisplaySystemWrapper.getGraphicsContext(context),
					DisplaySystemWrapper.getImage(image), x, y, xPivot, yPivot, angle, alpha, false);
		}

		@Override
		public void drawRotatedImageBilinear(LLUIPainter$MicroUIGraphicsContext context, LLUIPainter$MicroUIImage image,
				int x, int y, int xPivot, int yPivot, float angle, int alpha) {
			DisplaySystemWrapper.getDisplaySystem().rotateImageBilinear(DisplaySystemWrapper.getGraphicsContext(context),
					DisplaySystemWrapper.getImage(image), x, y, xPivot, yPivot, angle, alpha, false);
		}

		@Override
		public void drawScaledImageNearestNeighbor(LLUIPainter$MicroUIGraphicsContext context, LLUIPainter$MicroUIImage image,
				int x, int y, float xFactor, float yFactor, int alpha) {
			// As with the rotations, the final boolean passed to the scaling routines is always
			// false.
			DisplaySystemWrapper.getDisplaySystem()
					.scaleImageNearestNeighbor(DisplaySystemWrapper.getGraphicsContext(context),
							DisplaySystemWrapper.getImage(image), x, y, xFactor, yFactor, alpha,
							false);
		}

		@Override
		public void drawScaledImageBilinear(LLUIPainter$MicroUIGraphicsContext context, LLUIPainter$MicroUIImage image,
				int x, int y, float xFactor, float yFactor, int alpha) {
			DisplaySystemWrapper.getDisplaySystem().scaleImageBilinear(DisplaySystemWrapper.getGraphicsContext(context),
					DisplaySystemWrapper.getImage(image), x, y, xFactor, yFactor, alpha, false);
		}
	}
}
