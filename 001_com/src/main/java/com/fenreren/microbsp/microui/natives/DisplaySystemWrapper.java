package com.fenreren.microbsp.microui.natives;

import com.fenreren.display.DrawContext;
import com.fenreren.display.SClipping;
import com.fenreren.display.SGraphicsContext;
import com.fenreren.display.GlyphBlit;

import ej.drawing.DWDrawing;
import ej.microui.display.LLUIDisplay;
import ej.microui.display.LLUIPainter$MicroUIGraphicsContext;
import ej.microui.display.LLUIPainter$MicroUIImage;
import ej.microui.display.UIDrawing;
import ej.microui.event.EventQueue;

public class DisplaySystemWrapper implements LLUIDisplay {

	// Display event types values and shifts
	private static final int EVENT_SHIFT = 24;

	private static final int DISPLAY_EVENT_MASK = 8;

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
	public LLUIPainter$MicroUIGraphicsContext mapMicroUIGraphicsContext(byte[] builder) {
		SGraphicsContextWrapper mappedImage = NSystemDisplay.getSGraphicsContextWrapper();

		mappedImage.map(builder);

		return mappedImage;
	}

	@Override
	public LLUIPainter$MicroUIImage mapMicroUIImage(byte[] builder) {
		SImageMetadataWrapper mappedImage = NSystemDisplay.getSImageMetadataWrapper();

		mappedImage.map(builder);

		return mappedImage;
	}

	@Override
	public LLUIPainter$MicroUIGraphicsContext newMicroUIGraphicsContext(byte[] builder) {
		SGraphicsContextWrapper mappedImage = new SGraphicsContextWrapper();

		mappedImage.map(builder);

		return mappedImage;
	}

	@Override
	public LLUIPainter$MicroUIImage newMicroUIImage(byte[] builder) {
		SImageMetadataWrapper mappedImage = new SImageMetadataWrapper();

		mappedImage.map(builder);

		return mappedImage;
	}

	@Override
	public void requestFlush(boolean synchronous) {
		addDisplayEvent(synchronous ? FLUSH_ENABLE_EVENT : FLUSH_DISABLE_EVENT);
	}

	@Override
	public void requestRender() {
		addDisplayEvent(RENDER_EVENT);
	}

	public static void addDisplayEvent(int eventType) {
		getEventQueue().enqueudEvent((eventType | DISPLAY_EVENT_MASK) << EVENT_SHIFT);
	}

	public static EventQueue getEventQueue() {
		return EventQueue.get();
	}

	@Override
	public int convertARGBColorToColorToDraw(int color) {
		return getDisplaySystem().argbColorToAvailableColor(color);
	}

	@Override
	public int blend(int argbForeground, int argbBackground, int alpha) {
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
}
