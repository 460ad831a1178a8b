package ej.microui.display;

import java.util.ServiceLoader;

import ej.drawing.DWDrawing;

/**
 * The display as the MicroUI painters use it; the implementation is found as a service.
 */
public interface LLUIDisplay {

	/** The display. */
	LLUIDisplay Instance = ServiceLoader.load(LLUIDisplay.class, LLUIDisplay.class.getClassLoader()).iterator().next();

	UIDrawing getUIDrawerSoftware();

	DWDrawing getDWDrawerSoftware();

	LLUIPainter$MicroUIGraphicsContext mapMicroUIGraphicsContext(byte[] graphicsContext);

	LLUIPainter$MicroUIImage mapMicroUIImage(byte[] image);

	LLUIPainter$MicroUIGraphicsContext newMicroUIGraphicsContext(byte[] graphicsContext);

	LLUIPainter$MicroUIImage newMicroUIImage(byte[] image);

	void requestFlush(boolean synchronous);

	void requestRender();

	int convertARGBColorToColorToDraw(int color);

	int blend(int foreground, int background, int alpha);

	int getDisplayPixelDepth();
}
