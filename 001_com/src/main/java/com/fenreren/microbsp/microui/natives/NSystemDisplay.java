/*
 * Implements the display native methods in Java for a simulated display. Each method takes byte
 * arrays that hold a graphics context, image metadata or a font, and maps them into
 * SGraphicsContext or GlyphBlit views through two shared wrappers. It then calls the
 * LcdDisplayExtended display system while holding the lock on LLUIDisplay.Instance, and on success
 * flushes the wrapper so the results are written back into the array.
 * initAndGetNextGraphicsContextId must run first, because it builds the wrappers, maps, drawer and
 * display system. Font handles and RAW image buffers are kept in static maps, and an end-of-flush
 * event waits in a field until the next flushScreen.
 */
package com.fenreren.microbsp.microui.natives;

import offheap.memory.CharSource;
import offheap.memory.FontData;
import offheap.memory.arrays.ArrayPointers;

import com.fenreren.display.memory.Address;
import com.fenreren.display.TextEngine;
import com.fenreren.display.SGraphicsContext;
import com.fenreren.display.GlyphBlit;
import com.fenreren.display.ByteOrder;
import com.fenreren.runtime.Bootstrap;
import com.fenreren.hil.HIL;
import com.fenreren.hil.NativeInterface;
import com.fenreren.microbsp.microui.LcdDisplayExtended;
import com.fenreren.microbsp.microui.Properties;
import com.fenreren.microbsp.microui.Startup;

import ej.drawing.LLDWPainter;
import ej.microui.display.LLUIDisplay;
import ej.microui.display.LLUIPainter;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Satellite Java implementation (native methods) of class NSystemDisplay.
 */
public class NSystemDisplay implements TextEngine {

	public static final int IMAGE_INTERNAL = -1;

	/**
	 * Offset 0 is where a font array's handle is read and written, and where the path string in
	 * loadImageFromPath starts; flushScreen also compares the pending event id against it, so 0
	 * means no pending event.
	 */
	static final int DEFAULT_OFFSET = 0;

	/**
	 * Marks a font array that has no registered handle; getFont returns null for it, and
	 * lastFontId starts here so the first pre-incremented handle is 0.
	 */
	private static final int INVALID_ID = -1;
	private static final int NO_OFFSET = 0;

	/**
	 * Maps each handle handed out by addFontFromList to a CharSource over the font resource bytes;
	 * closeFont stores null under the handle instead of removing it, so a closed handle also
	 * resolves to null.
	 */
	private static HashMap<Integer, CharSource> fontsByHandle;
	/**
	 * Keyed by GlyphBlit.getId of a context, holds RAW image resource arrays loaded by
	 * loadImageFromPath until closeOffScreen releases them.
	 */
	private static HashMap<Integer, byte[]> resourceContents;
	/**
	 * Only grows, through the pre-increment in addFontFromList, so a handle is never handed out
	 * twice.
	 */
	private static int lastFontId;

	/**
	 * The same drawer instance is installed in both LLUIPainter and LLDWPainter.
	 */
	private static DisplaySystemWrapper.SoftwareDrawer softwareDrawer;

	/**
	 * One shared instance for every image metadata mapping; a successful map is followed by flush,
	 * which writes the changes back into the mapped array.
	 */
	private static SImageMetadataWrapper imageMetadataWrapper;

	/**
	 * One shared instance for every graphics context mapping; each successful use ends with flush
	 * so the changed context fields reach the caller's array.
	 */
	private static SGraphicsContextWrapper graphicsContextWrapper;

	/**
	 * Stays null until the first initAndGetNextGraphicsContextId finishes, and that null is the
	 * only signal that setup has not run yet.
	 */
	private static LcdDisplayExtended displaySystem;

	/**
	 * Holds an event id to enqueue after the next flushScreen; 0 means none is pending.
	 */
	private static int endOfFlushEventId;

	/**
	 * On the first call (display system still null) it runs the one-time setup: wrappers, maps,
	 * drawer installation, Startup and Bootstrap initialisation, and finally the display system.
	 * Every call then maps the image array, lets the display system initialise that context under
	 * gcId, and returns the id the display system hands back.
	 */
	public static int initAndGetNextGraphicsContextId(byte[] image, int gcId) {

		// Local copy shadows the static field; it is reassigned inside the setup branch so the
		// code after it sees the new instance.
		LcdDisplayExtended displaySystem = getDisplaySystem();

		if (displaySystem == null) {
			imageMetadataWrapper = new SImageMetadataWrapper();
			graphicsContextWrapper = new SGraphicsContextWrapper();

			fontsByHandle = new HashMap<Integer, CharSource>(10);
			resourceContents = new HashMap<Integer, byte[]>(10);
			lastFontId = INVALID_ID; // First font id is 0.

			endOfFlushEventId = 0; // Invalid.

			softwareDrawer = new DisplaySystemWrapper.SoftwareDrawer();
			LLUIPainter.setDrawer(softwareDrawer);
			LLDWPainter.setDrawer(softwareDrawer);

			Startup.initialize(true);
			Bootstrap.initialize();

			displaySystem = createDisplaySystem();
			// The static field is set only after construction succeeds; if createDisplaySystem
			// throws, it stays null and the next call runs the whole setup again.
			NSystemDisplay.displaySystem = displaySystem;

		}

		// Get SGC from offHeapContent byte array.
		SGraphicsContext sGraphicsContext = graphicsContextWrapper.map(image);

		// Call dedicated native method of Platform
		int nextId = displaySystem.initialize(sGraphicsContext, gcId);

		// Writes the context fields set by initialize back into the image array.
		graphicsContextWrapper.flush();
		return nextId;

	}

	/////////////////////////////////////////////////////////////////////////
	///////////// START OF IMPLEMENTATION OF NATIVE METHODS /////////////////
	/////////////////////////////////////////////////////////////////////////

	// Invalid on Java Platform : method always exits without error
	public static int setTraceGroupID(int id, int idColor) {
		// Always returns 0, whatever the arguments.
		return 0;
	}

	/**
	 * Reads the arch.endianness system property and accepts "big" or "little" in any case; for
	 * example "LITTLE" gives bigEndian false. Any other value, or a missing property (toLowerCase
	 * then throws and the catch swallows it), leaves ok false and ends in a RuntimeException.
	 */
	private static LcdDisplayExtended createDisplaySystem() {
		// The starting value does not matter: both accepted branches assign it, and every other
		// case throws.
		boolean bigEndian = true;
		String arch_endianness = System.getProperty("arch.endianness");
		boolean ok = false;
		try {
			String endian = arch_endianness.toLowerCase();
			if (endian.equals("big")) {
				bigEndian = true;
				ok = true;
			} else if (endian.equals("little")) {
				bigEndian = false;
				ok = true;
			}
		} catch (Throwable t) {// Null Pointer Exception might occur
		}

		if (!ok) {
			throw new RuntimeException(
					"Invalid architecture endianness: ${arch.endianness} = '"
							+ arch_endianness + "'");
		}
		LcdDisplayExtended displaySystem;
		try {
			// Any exception from the constructor is replaced by an IllegalStateException, and the
			// original exception is not attached as its cause.
			displaySystem = new LcdDisplayExtended(bigEndian);
		}
		catch (Exception e) {
			throw new IllegalStateException(
					"Front panel initialization error: invalid front panel XML or missing a widget MicroUIDisplay (required by platform construction)");
		}
		return displaySystem;
	}

	/**
	 * Like the other property getters below, it forwards under the display lock; before
	 * initialisation getDisplaySystem returns null and the call throws a NullPointerException.
	 */
	public static int getNbBitsPerPixel() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().getNbBitsPerPixel();
		}
	}

	public static boolean isColor() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().isColor();
		}
	}

	public static int getNumberOfColors() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().getNumberOfColors();
		}
	}

	public static boolean isDoubleBuffered() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().isDoubleBuffered();
		}
	}

	public static boolean hasBacklight() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().hasBacklight();
		}
	}

	public static void setContrast(int contrast) {
		synchronized (getDisplayLock()) {
			getDisplaySystem().setContrast(contrast);
		}
	}

	public static int getContrast() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().getContrast();
		}
	}

	public static void setBacklight(int backlight) {
		synchronized (getDisplayLock()) {
			getDisplaySystem().setBacklight(backlight);
		}
	}

	public static int getBacklight() {
		synchronized (getDisplayLock()) {
			return getDisplaySystem().getBacklight();
		}
	}

	public static void linkImage(byte[] metadata, int sGraphicsContextId,
			boolean flipVertically) {
		synchronized (getDisplayLock()) {
			// Image metadata goes through the image wrapper, not the graphics context wrapper.
			GlyphBlit sImageMetadata = imageMetadataWrapper.map(metadata);
			getDisplaySystem().platformLinkImage(sImageMetadata,
					sGraphicsContextId, flipVertically);
			imageMetadataWrapper.flush();
		}
	}

	/**
	 * Maps the companion array, asks the display system for a new offscreen context and returns
	 * its id; the flush writes the companion's fields back into the caller's array.
	 */
	public static int openOffScreen(int width, int height, byte[] companion) {
		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsCompanion = graphicsContextWrapper
					.map(companion);

			int gcId = getDisplaySystem().openOffScreen(width, height,
					1, 0, sGraphicsCompanion);

			graphicsContextWrapper.flush();
			return gcId;
		}
	}

	public static void closeOffScreen(byte[] offHeapContent) {
		synchronized (getDisplayLock()) {
			// Take companion from offHeapContent byte array.
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(offHeapContent);

			// Check if the context is in a valid state
			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				// An invalid context returns without flushing, and any stored buffer stays in
				// resourceContents.
				return;
			}

			// The id is read while the context is still open. remove returns null when
			// loadImageFromPath stored no RAW buffer for this context, for example for an
			// offscreen from openOffScreen.
			byte[] pixelBuffer = resourceContents.remove(GlyphBlit
					.getId(sGraphicsContext));

			getDisplaySystem().closeOffScreen(sGraphicsContext);

			// The buffer is released only after the display system has closed the context that
			// used it.
			if (pixelBuffer != null) {
				ArrayPointers.release(pixelBuffer);
			}
		}
	}

	/**
	 * Flushes the given graphics context to the display.
	 * 
	 * @param gcId
	 *            The content of the SGraphicsContext used by MicroUI Display
	 * @param waitForEndOfFlush
	 *            Forwarded to the platform flush
	 */
	public static void flushScreen(byte[] gcId, boolean waitForEndOfFlush) {
		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(gcId);

			// waitForEndOfFlush is passed straight to the display system, and the context is
			// flushed back before any pending event is sent.
			getDisplaySystem().flush(sGraphicsContext, waitForEndOfFlush);

			graphicsContextWrapper.flush();

			// If an END_REFRESH event (flush) was enqueued, it can be sent now.
			int endOfFlushEventId = NSystemDisplay.endOfFlushEventId;
			// The event is sent at most once: after it is enqueued the field goes back to 0. For
			// example, addEndOfFlushEvent(7) followed by two flushScreen calls enqueues 7 only on
			// the first.
			if (NSystemDisplay.DEFAULT_OFFSET != endOfFlushEventId) {
				DisplaySystemWrapper.getEventQueue().enqueudEvent(endOfFlushEventId);

				// Reset endOfFlushEventId
				NSystemDisplay.endOfFlushEventId = 0;
			}
		}
	}

	/**
	 * No work is needed here; the method returns at once.
	 */
	public static void waitFlush(byte[] gcId) {
		// Nothing to do.
	}

	/**
	 * Stores the event to send at the end of the next flush.
	 * 
	 * @param eventId
	 * @return the previously stored event
	 */
	public static int addEndOfFlushEvent(int eventId) {
		// Replaces any pending event and returns the one it replaced, or 0 if none. For example,
		// add(5) returns 0, then add(9) returns 5, and only 9 is sent at the next flush.
		synchronized (getDisplayLock()) {
			int old = endOfFlushEventId;
			endOfFlushEventId = eventId;
			return old;
		}
	}

	// Graphic primitives are implemented by the platform.

	public static void drawThickFadedPoint(byte[] metadata,
			int x, int y, int thickness, int fade) {
		// Forwards directly to LLDWPainter without taking the display lock in this method; the
		// faded-point, line and arc variants work the same way.
		LLDWPainter.drawThickFadedPoint(metadata, x, y, thickness,
				fade);
	}

	public static void drawThickFadedLine(byte[] contentMetadata,
			int x1, int y1, int x2, int y2, int thickness, int fade,
			int startCap, int endCap) {
		LLDWPainter.drawThickFadedLine(contentMetadata, x1,
				y1, x2, y2, thickness, fade, startCap, endCap);
	}

	public static void drawThickFadedCircleArc(byte[] metadata,
			int x, int y, int diameter, float startAngle,
			float arcAngle, int thickness, int fade, int startCap, int endCap) {
		LLDWPainter.drawThickFadedCircleArc(metadata, x,
				y, diameter, startAngle, arcAngle, thickness, fade, startCap, endCap);
	}

	public static void drawThickFadedEllipse(byte[] metadata,
			int x, int y, int width, int height,
			int thickness, int fade) {
		// Unlike the point, line and arc forwards, the ellipse and circle variants take the
		// display lock around the painter call.
		synchronized (getDisplayLock()) {
			LLDWPainter.drawThickFadedEllipse(metadata, x,
					y, width, height, thickness, fade);
		}
	}

	public static void drawThickFadedCircle(byte[] contentMetadata,
			int x, int y, int diameter, int thickness,
			int fade) {
		synchronized (getDisplayLock()) {
			LLDWPainter.drawThickFadedCircle(contentMetadata,
					x, y, diameter, thickness, fade);
		}
	}

	public static void drawThickLine(byte[] metadata, int x1,
			int y1, int x2, int y2, int thickness) {
		LLDWPainter.drawThickLine(metadata, x1, y1, x2,
				y2, thickness);
	}

	public static void drawThickCircleArc(byte[] metadata,
			int x, int y, int diameter,
			float startAngle, float arcAngle, int thickness) {
		LLDWPainter.drawThickCircleArc(metadata, x, y,
				diameter, startAngle, arcAngle, thickness);
	}

	public static void drawThickCircle(byte[] contentMetadata,
			int x, int y, int diameter, int thickness) {
		synchronized (getDisplayLock()) {
			LLDWPainter.drawThickCircle(contentMetadata, x,
					y, diameter, thickness);
		}
	}

	public static void drawThickEllipse(byte[] metadata,
			int x, int y, int width, int height,
			int thickness) {
		synchronized (getDisplayLock()) {
			LLDWPainter.drawThickEllipse(metadata, x, y,
					width, height, thickness);
		}
	}

	/**
	 * Returns -6 when the font array holds no live handle, 0 when the context is invalid, and
	 * otherwise the display system's error code. The clip argument is not used; null is passed in
	 * its place.
	 */
	public static int drawChars(byte[] gc, byte[] font, int x, int y,
			char[] chars, int charOffset, int length, int argb, int[] clip) {

		CharSource fontData = getFont(font);

		if (fontData == null) {
			return -6;
		}

		// Convert the line into a char array
		HIL.getInstance().refreshContent(chars, charOffset, length);

		// Make chars starting at <charOffset> index.
		CharSource charSource = ArrayPointers.getPointer(chars);
		// Builds an inclusive byte range over the chars to draw, with 2 bytes per char. For
		// example, charOffset 3 and length 4 give start address+6 and end address+6+8-1 =
		// address+13.
		charSource = new CharSource(
				charSource.getAddress() + charOffset * 2, /* 2 = sizeof(jchar) in bytes */
				charSource.getAddress() + charOffset * 2 + length * 2 - 1,
				charSource);

		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper.map(gc);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				// Returns before the flush, so nothing is written back into gc.
				return 0;
			}

			int errorCode = NSystemDisplay
					.getDisplaySystem()
					.drawString(sGraphicsContext, fontData, x, y,
							charSource, length, argb, null /* Deprecated */);
			graphicsContextWrapper.flush();
			return errorCode;
		}
	}

	/**
	 * Follows the same path as drawChars, with hScale and vScale passed to drawDeformedString.
	 */
	public static int drawDeformedChars(byte[] gc, byte[] font, int xDst,
			int yDst, char[] chars, int charOffset, int length, int argb,
			float hScale, float vScale, int[] clip) {

		CharSource fontData = getFont(font);

		if (fontData == null) {
			return -6;
		}

		// Convert the line into a char array
		HIL.getInstance().refreshContent(chars, charOffset, length);

		// Make chars starting at <charOffset> index.
		CharSource charSource = ArrayPointers.getPointer(chars);
		charSource = new CharSource(
				charSource.getAddress() + charOffset * 2, /* 2 = sizeof(jchar) in bytes */
				charSource.getAddress() + charOffset * 2 + length * 2 - 1,
				charSource);

		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper.map(gc);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return 0;
			}

			int errorCode = NSystemDisplay
					.getDisplaySystem()
					.drawDeformedString(sGraphicsContext, fontData,
							xDst, yDst, charSource, length, argb,
							hScale, vScale, null /* Deprecated */);

			graphicsContextWrapper.flush();

			return errorCode;
		}
	}

	public static void drawFlippedImage(byte[] metadata,
			byte[] drawingContextContent, int dst_x, int dst_y, int width,
			int height, int src_x, int src_y, int flipOptions, int alpha) {
		LLDWPainter.drawFlippedImage(metadata, drawingContextContent, dst_x,
				dst_y, width, height, src_x, src_y, flipOptions, alpha);
	}

	public static void drawRotatedImageBilinear(byte[] metadata,
			byte[] drawingContextContent, int x, int y, int xPivot,
			int yPivot, float rotation, int alpha) {
		LLDWPainter.drawRotatedImageBilinear(metadata, drawingContextContent,
				x, y, xPivot, yPivot, rotation, alpha);
	}

	public static void drawRotatedImageNearestNeighbor(byte[] metadata,
			byte[] drawingContextContent, int x, int y, int xPivot,
			int yPivot, float rotation, int alpha) {
		LLDWPainter.drawRotatedImageNearestNeighbor(metadata,
				drawingContextContent, x, y, xPivot, yPivot, rotation,
				alpha);
	}

	public static int drawCharWithRotationBil(byte[] gc, byte[] font, int c,
			int xDst, int yDst, int xPivot, int yPivot, float rotation, int alpha) {
		// Bilinear variant: nearestNeighbor is false.
		return drawRotatedChar(font, c, xDst, yDst, gc, xPivot, yPivot, rotation,
				alpha, false);
	}

	public static int drawCharWithRotationNN(byte[] gc, byte[] font, int c,
			int xDst, int yDst, int xPivot, int yPivot, float rotation, int alpha) {
		// Nearest-neighbour variant: nearestNeighbor is true.
		return drawRotatedChar(font, c, xDst, yDst, gc, xPivot, yPivot, rotation,
				alpha, true);
	}

	/**
	 * Unlike drawChars, the font lookup happens inside the lock. A non-positive alpha returns 0
	 * before the context is even mapped.
	 */
	private static int drawRotatedChar(byte[] font, int c, int xDst,
			int yDst, byte[] gc, int xPivot, int yPivot, float rotation, int alpha,
			boolean nearestNeighbor) {
		synchronized (getDisplayLock()) {
			CharSource fontData = getFont(font);

			// Validity check of fontData
			if (fontData == null) {
				return -6;
			}

			// Check draw parameters
			if (alpha <= 0) {
				return 0; // Nothing to do
			}

			// Map & check ctxData
			SGraphicsContext sGraphicsContext = graphicsContextWrapper.map(gc);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return 0;
			}

			// Call the platform
			int errorCode = getDisplaySystem().drawCharWithRotation(fontData,
					(char) c, xDst, yDst, sGraphicsContext, xPivot, yPivot, rotation,
					alpha, nearestNeighbor, false);

			graphicsContextWrapper.flush();
			return errorCode;
		}
	}

	/**
	 * Refreshes the font array, then reads an int at offset 0 as the handle. -1 gives null
	 * directly; any other handle is looked up in fontsByHandle, which also yields null for unknown
	 * or closed handles. For example, handle 2 returns the source registered second.
	 */
	private static CharSource getFont(byte[] font) {

		// Make sure of font object validity
		refreshContent(font);

		CharSource fontSource = ArrayPointers.getPointer(font);
		int fontHandle = fontSource.readInt(fontSource.getAddress() + DEFAULT_OFFSET);

		return (fontHandle == INVALID_ID) ? null
				: fontsByHandle.get(fontHandle);
	}

	/**
	 * Pins xpoints as a pointer outside the lock and releases it on both the invalid-context path
	 * and the normal path; length is passed to the display system unchanged.
	 */
	public static void drawPolygon(byte[] metadata, int[] xpoints, int length) {

		refreshContent(xpoints);

		CharSource intSource = ArrayPointers.getPointer(xpoints);

		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(metadata);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				ArrayPointers.release(xpoints);
				return;
			}

			getDisplaySystem().drawPolygon(sGraphicsContext, intSource, length);
			graphicsContextWrapper.flush();
		}

		ArrayPointers.release(xpoints);
	}

	/**
	 * Same pattern as drawPolygon; the pointer to the extra array is handed to fillPolygon as its
	 * last argument.
	 */
	public static void fillPolygon(byte[] metadata, int[] xpoints, int length,
			byte[] unused) {

		refreshContent(xpoints);

		CharSource nullCharSource = ArrayPointers.getPointer(unused);
		CharSource intSource = ArrayPointers.getPointer(xpoints);

		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(metadata);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				ArrayPointers.release(xpoints);
				return;
			}

			getDisplaySystem().fillPolygon(sGraphicsContext, intSource, length,
					nullCharSource);
			graphicsContextWrapper.flush();
		}

		ArrayPointers.release(xpoints);
	}

	/**
	 * Both the image metadata and the destination context must be valid. The corner array is
	 * released on either path, and the two wrappers are flushed only after a successful draw.
	 */
	public static void drawDeformedImage(byte[] destinationSGraphicsMetadata,
			byte[] metadata, int[] dstCorners,
			byte[] unused) {

		// Make sure of coordinate arrays validity
		HIL.getInstance().refreshContent(dstCorners);

		CharSource intSource = ArrayPointers.getPointer(dstCorners);
		CharSource nullCharSource = ArrayPointers.getPointer(unused);

		synchronized (getDisplayLock()) {
			GlyphBlit sImageMetadata = imageMetadataWrapper.map(metadata);
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(destinationSGraphicsMetadata);

			if (SGraphicsContext.isInvalid(sImageMetadata)
					|| SGraphicsContext
							.isInvalid(sGraphicsContext)) {
				ArrayPointers.release(dstCorners);
				return;
			}

			getDisplaySystem().drawDeformedImage(sGraphicsContext,
					sImageMetadata, intSource, nullCharSource);

			imageMetadataWrapper.flush();
			graphicsContextWrapper.flush();
		}

		ArrayPointers.release(dstCorners);
	}

	public static void drawScaledImageNearestNeighbor(byte[] sourceImageContent,
			byte[] destinationDrawingContextContent, int dst_x, int dst_y,
			float hRatio, float vRatio, int alpha) {
		// Scaling is forwarded straight to LLDWPainter with both arrays unchanged.
		LLDWPainter.drawScaledImageNearestNeighbor(sourceImageContent,
				destinationDrawingContextContent, dst_x, dst_y, hRatio, vRatio,
				alpha);
	}

	public static void drawScaledImageBilinear(byte[] sourceImageContent,
			byte[] destinationDrawingContext, int dst_x, int dst_y,
			float hRatio, float vRatio, int alpha) {
		LLDWPainter.drawScaledImageBilinear(sourceImageContent,
				destinationDrawingContext, dst_x, dst_y, hRatio, vRatio,
				alpha);
	}

	/**
	 * Returns 0 when the metadata is invalid, otherwise the display system's ARGB value at x,y.
	 */
	public static int readPixel(byte[] metadata, int x, int y) {
		synchronized (getDisplayLock()) {
			GlyphBlit sImageMetadata = imageMetadataWrapper.map(metadata);

			if (SGraphicsContext.isInvalid(sImageMetadata)) {
				return 0;
			}

			int argb = getDisplaySystem().readPixel(sImageMetadata, x, y);

			imageMetadataWrapper.flush();
			return argb;
		}
	}

	/**
	 * The display system writes pixels through the raw address of argbData. After the lock,
	 * flushContent copies them into the Java array and the pointer is released. On an invalid
	 * context the array is released without flushContent, so its contents stay as they were.
	 */
	public static void getARGB(byte[] metadata, int[] argbData, int x,
			int y, int width, int height, int offset, int scanlength) {

		CharSource argbSource = ArrayPointers.getPointer(argbData);

		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(metadata);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				ArrayPointers.release(argbData);
				return;
			}

			getDisplaySystem().getARGB(sGraphicsContext,
					argbSource.getAddress(), x, y, width, height, offset,
					scanlength);
			graphicsContextWrapper.flush();
		}

		// Release ARGB int [] from off-heap.
		HIL.getInstance().flushContent(argbData);
		ArrayPointers.release(argbData);
	}

	public static int getDisplayColor(int argb) {
		synchronized (getDisplayLock()) {
			// Returns the display system's mapping of argb to a colour it can show.
			return getDisplaySystem().argbColorToAvailableColor(argb);
		}
	}

	/**
	 * Like setClip, setSubClip and setBackgroundColor below, it returns early without a flush when
	 * the context is invalid, and otherwise edits the clip or colour fields through
	 * SGraphicsContext and writes them back.
	 */
	public static void resetClip(byte[] drawingContextContent) {
		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(drawingContextContent);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return;
			}

			SGraphicsContext.resetClip(sGraphicsContext);
			graphicsContextWrapper.flush();
		}
	}

	public static void setClip(byte[] drawingContextContent, int x, int y,
			int width, int height) {
		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(drawingContextContent);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return;
			}

			SGraphicsContext.setClip(sGraphicsContext, x, y, width,
					height);
			graphicsContextWrapper.flush();
		}
	}

	public static void setSubClip(byte[] drawingContextContent, int x,
			int y, int width, int height) {
		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(drawingContextContent);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return;
			}

			SGraphicsContext.setSubClip(sGraphicsContext, x, y, width,
					height);
			graphicsContextWrapper.flush();
		}
	}

	public static void setBackgroundColor(byte[] drawingContextContent,
			int backgroundColor, boolean wrapperBackgroundFilling) {
		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(drawingContextContent);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return;
			}

			SGraphicsContext.setBackgroundColor(sGraphicsContext,
					backgroundColor, wrapperBackgroundFilling);

			graphicsContextWrapper.flush();
		}
	}

	/**
	 * Tries a RAW load first and falls back to loadImage with the same buffer only when that
	 * returns -3. The context is not checked for validity here, and the returned handle may be a
	 * negative error code.
	 */
	public static int loadImageFromBytes(byte[] contentData, int dataOffset,
			int dataLen, int imageFormat, byte[] drawingContextContent) {

		int handle;

		// Convert off-heap byte[] to CharSource pointer to on-heap content.
		HIL.getInstance().refreshContent(contentData, dataOffset, dataLen);

		int onHeapSrcBufferPtr = ArrayPointers.getPointer(contentData).getAddress();

		// Construct a CharSource from byte[] according dataOffset
		CharSource packedBuffer = new CharSource(
				onHeapSrcBufferPtr + dataOffset,
				onHeapSrcBufferPtr + dataOffset + dataLen,
				FontData.getMemory());

		synchronized (getDisplayLock()) {
			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(drawingContextContent);

			handle = getDisplaySystem().loadRAWImage(packedBuffer,
					dataLen, /* numericalColors */false, true, imageFormat,
					sGraphicsContext);

			if (handle == -3) {
				handle = getDisplaySystem().loadImage(packedBuffer, dataLen,
						imageFormat, sGraphicsContext);
			}
			graphicsContextWrapper.flush();
		}

		return handle;
	}

	/**
	 * Returns -4 when the resource is missing, and 0 when drawingContextContent is null, so a null
	 * context only checks that the resource exists. Otherwise, retro selects loadImage, and
	 * anything else selects loadRAWImage with numericalColors.
	 */
	public static int loadImageFromPath(byte[] javaString, int length, boolean retro,
			boolean relativePath, boolean numericalColors, int imageFormat, byte[] drawingContextContent) {

		// Load resource contents
		HIL.getInstance().refreshContent(javaString, DEFAULT_OFFSET, length);
		// Decodes the path bytes with the platform's default charset, as new String(byte[], int,
		// int) does.
		String relativeFilePath = new String(javaString, DEFAULT_OFFSET, length);

		byte[] resourceContent = HIL.getInstance().getResourceContent(
				relativeFilePath);

		// The resource has not been found
		if (resourceContent == null) {
			return -4;
		}

		if (drawingContextContent == null) {
			return 0; // Image don't have to be
			// written.
		}

		int handle;
		if (retro) {// FP decoding
			synchronized (getDisplayLock()) {
				SGraphicsContext sGraphicsContext = graphicsContextWrapper
						.map(drawingContextContent);
				// CharSource for the resourceContent
				CharSource packed = ArrayPointers.getPointer(resourceContent);
				// The retro branch never stores resourceContent, so closeOffScreen has nothing to
				// release for such images.
				handle = getDisplaySystem().loadImage(packed,
						resourceContent.length, imageFormat, sGraphicsContext);
				graphicsContextWrapper.flush();
			}
		} else {// RAW
			int dataLength = resourceContent.length;

			CharSource charSource = ArrayPointers.getPointer(resourceContent);

			synchronized (getDisplayLock()) {
				SGraphicsContext sGraphicsContext = graphicsContextWrapper
						.map(drawingContextContent);

				handle = getDisplaySystem().loadRAWImage(charSource, dataLength, numericalColors,
								true, imageFormat, sGraphicsContext);

				graphicsContextWrapper.flush();

				// If an error occured, release the resource content
				if (handle < 0) {
					ArrayPointers.release(resourceContent);
				} else {
					// Stores the resource contents to release it at context closing.
					resourceContents.put(GlyphBlit.getId(sGraphicsContext), resourceContent);
				}
			}
		}

		return handle;
	}

	/**
	 * Not supported.
	 */
	public static int loadImageFromMIS(InputStream inputStream,
			int streamFormat, int[] imageHandleAndFormat,
			byte[] drawingContextContent) {

		// Always throws a RuntimeException with no message.
		throw new RuntimeException();
	}

	/**
	 * Returns 0 if either the source metadata or the destination context is invalid, otherwise the
	 * display system's result, after flushing both wrappers.
	 */
	public static int convertImage(byte[] preparedSourceImageContent,
			int dstWidth, int dstHeight, int newFormat, int backgroundColor,
			int offset, byte[] drawingContextContent) {

		synchronized (getDisplayLock()) {
			GlyphBlit sImageMetadata = imageMetadataWrapper
					.map(preparedSourceImageContent);

			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(drawingContextContent);

			if (SGraphicsContext.isInvalid(sImageMetadata)
					|| SGraphicsContext.isInvalid(sGraphicsContext)) {
				return 0;
			}
			int err = getDisplaySystem().convertImage(sImageMetadata,
					dstWidth, dstHeight, newFormat, backgroundColor, offset,
					sGraphicsContext);

			imageMetadataWrapper.flush();
			graphicsContextWrapper.flush();
			return err;
		}
	}

	/**
	 * Returns false for an invalid context, without asking the display system.
	 */
	public static boolean isTransparent(byte[] image) {
		synchronized (getDisplayLock()) {

			SGraphicsContext sGraphicsContext = graphicsContextWrapper
					.map(image);

			if (SGraphicsContext.isInvalid(sGraphicsContext)) {
				return false;
			}

			boolean transparent = getDisplaySystem().isTransparent(
					sGraphicsContext);

			graphicsContextWrapper.flush();
			return transparent;
		}
	}

	/**
	 * Takes the name from bytes 1 to strSize-2, dropping the first and last byte; for example,
	 * strSize 10 yields an 8-character name. The internal list is searched first, and the external
	 * list only when that gives -4.
	 */
	public static int addInternalFont(byte[] fontResourceName, int strSize,
			byte[] drawingContextContent) {

		HIL.getInstance().refreshContent(fontResourceName, DEFAULT_OFFSET,
				strSize);

		String fileName = new String(fontResourceName, 1, strSize - 2);

		int errorCode = addFontFromList(fileName, "frontpanel.fonts.internal.list",
				drawingContextContent);

		// If the earlier list does not contain the font, try the other one
		if (errorCode == -4) {
			errorCode = addFontFromList(fileName, "frontpanel.fonts.external.list",
					drawingContextContent);
		}

		// There was no error, flush the changes
		if (errorCode == 0) {
			HIL.getInstance().flushContent(drawingContextContent);
		}

		return errorCode;
	}

	/**
	 * Loads the font if the file name has been found inside the properties list given in parameter
	 * 
	 * @param fileName
	 * @param listProperty
	 * @param drawingContextContent
	 * @return 0 if the font has been registered, an error code otherwise
	 */
	private static int addFontFromList(String fileName, String listProperty,
			byte[] drawingContextContent) {

		// String.contains does a substring match, so a name that appears inside a longer list
		// entry also matches.
		if (Properties.get(listProperty, "").contains(fileName)) {

			byte[] fontContent = HIL.getInstance().getResourceContent(fileName);

			if (fontContent == null) {
				// A listed but missing resource gives the same -4 as an unlisted name, so
				// addInternalFont still goes on to try the external list.
				return -4;
			} else {

				// Convert into a C-style char *.
				CharSource fontResourceContent = ArrayPointers.getPointer(fontContent);

				CharSource sGraphicsContextCSource = ArrayPointers
						.getPointer(drawingContextContent);

				int errorCode;

				synchronized (getDisplayLock()) {
					// The display system fills the font data in place, at the raw address of
					// drawingContextContent.
					errorCode = getDisplaySystem().fillFontData(
							ArrayPointers.getPointer(fontContent), new Address(sGraphicsContextCSource.getAddress()));
				}

				// The error case: the font data are not valid.
				if (errorCode != 0) {
					return errorCode;
				}

				// register the new font and store its handle
				synchronized (getDisplayLock()) {
					// Pre-increment hands out 0 to the first font, 1 to the second, and so on. The
					// handle goes into the first int of drawingContextContent, the same offset
					// getFont reads from its font array.
					fontsByHandle.put(++lastFontId, fontResourceContent);
					sGraphicsContextCSource.writeInt(sGraphicsContextCSource.getAddress() + DEFAULT_OFFSET, lastFontId);
				}
				HIL.getInstance().flushContent(drawingContextContent);
				return 0;
			}
		}

		return -4;
	}

	public static int getExternalFontHeaderSize() {
		synchronized (getDisplayLock()) {
			// Always returns 0.
			return 0;
		}
	}

	public static void closeFont(int fontHandle, boolean force) {
		synchronized (getDisplayLock()) {
			// Stores null instead of removing the entry, so getFont afterwards returns null for
			// this handle; force is not used.
			fontsByHandle.put(fontHandle, null);
		}
	}

	/**
	 * The map lookup happens outside the lock. header is not passed on, and the return value is
	 * whatever the display system's getFontDescriptor produces.
	 */
	public static int getFontDescriptor(int fontHandle,
			byte[] drawingContextContent, boolean header) {
		CharSource fontResourceBuffer = fontsByHandle.get(fontHandle);
		int height;
		synchronized (getDisplayLock()) {
			height = getDisplaySystem().getFontDescriptor(
					fontResourceBuffer,
					ArrayPointers.getPointer(drawingContextContent));

			// Flush the descriptor to the off-heap content
			HIL.getInstance().flushContent(drawingContextContent);
		}

		return height;
	}

	public static int getFontIdentifiers(byte[] font, int[] identifierBuffer) {
		CharSource fontData = getFont(font);

		if (fontData == null) {
			return -6;
		} else {
			synchronized (getDisplayLock()) {
				// Returns the slot count from the display system after converting every entry in
				// the buffer with ByteOrder.convert, over the whole array length rather than just
				// the filled slots.
				int slotsFilled = getDisplaySystem().getFontIdentifiers(fontData,
						ArrayPointers.getPointer(identifierBuffer)); // Convert in C-stype : pointer to
				// first data.

				int length = identifierBuffer.length;

				// Convert the byte order of each identifier
				for (int i = --length; i >= 0; i--) {
					identifierBuffer[i] = ByteOrder
							.convert(identifierBuffer[i]);
				}

				HIL.getInstance().flushContent(identifierBuffer);
				return slotsFilled;
			}
		}
	}

	/**
	 * Returns -6 for an unknown font, otherwise the display system's width for the chars. The char
	 * range is built the same way as in drawChars, and the clip array is ignored.
	 */
	public static int charsWidth(byte[] font, char[] chars, int charOffset,
			int length, int[] clip) {
		CharSource fontData = getFont(font);

		if (fontData == null) {
			return -6;
		} else {
			// Convert the line into a char array
			HIL.getInstance().refreshContent(chars, charOffset, length);

			// Make chars starting at <charOffset> index.
			CharSource charSource = ArrayPointers.getPointer(chars);
			charSource = new CharSource(
					charSource.getAddress() + charOffset * 2, /* 2 = sizeof(jchar) in bytes */
					charSource.getAddress() + charOffset * 2 + length * 2 - 1,
					charSource);

			synchronized (getDisplayLock()) {
				return getDisplaySystem()
						.stringWidth(fontData, charSource, length,
								null /* clip */);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////
	///////////// END OF IMPLEMENTATION OF NATIVE METHODS ///////////////////
	/////////////////////////////////////////////////////////////////////////

	/**
	 * @return the display driver.
	 */
	public static LcdDisplayExtended getDisplaySystem() {
		// Null until initAndGetNextGraphicsContextId has completed its setup.
		return displaySystem;
	}

	/**
	 * Chooses an immortal or normal refresh for the array and returns which one it used, so the
	 * caller can pass that flag to flushContent(byte[], boolean).
	 */
	public static boolean refreshContent(byte[] content) {
		NativeInterface hi = HIL.getInstance();
		boolean immortal = hi.isImmortal(content);
		if (immortal) {
			hi.refreshImmortalContent(content);
		} else {
			hi.refreshContent(content);
		}
		return immortal;
	}

	/**
	 * @return <code>true</code> if the array is immortal, <code>false</code> otherwise
	 */
	public static boolean refreshContent(int[] content) {
		NativeInterface hi = HIL.getInstance();
		boolean immortal = hi.isImmortal(content);
		if (immortal) {
			hi.refreshImmortalContent(content);
		} else {
			hi.refreshContent(content);
		}
		return immortal;
	}

	/**
	 * Counterpart of refreshContent: the immortal flag it returned picks the matching flush call.
	 */
	public static void flushContent(byte[] content, boolean immortal) {
		NativeInterface hi = HIL.getInstance();
		if (immortal) {
			hi.flushImmortalContent(content);
		} else {
			hi.flushContent(content);
		}
	}

	/**
	 * Like the other wrapper and drawer accessors, returns null before the first
	 * initAndGetNextGraphicsContextId.
	 */
	public static SGraphicsContextWrapper getSGraphicsContextWrapper() {
		return graphicsContextWrapper;
	}

	public static SImageMetadataWrapper getSImageMetadataWrapper() {
		return imageMetadataWrapper;
	}

	public static DisplaySystemWrapper.SoftwareDrawer getSoftwareDrawer() {
		return softwareDrawer;
	}

	/**
	 * Every synchronized block in this class locks this object, so the display calls made here run
	 * one at a time.
	 */
	private static Object getDisplayLock() {
		return LLUIDisplay.Instance;
	}

}
