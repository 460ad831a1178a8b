/*
 * Example host: it plays the simulated VM that calls the natives of 001_com. Like the VM, it calls them by class and
 * method name, so this module does not depend on 001_com; run it with both on the class path:
 *
 *   java -cp stubs/target/classes:001_com/target/classes com.fenreren.runtime.HostExample display.png
 */
package com.fenreren.runtime;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import ej.fp.Device;
import ej.microui.led.LLUILedImpl;

public class HostExample {

	private static final String DISPLAY = "com.fenreren.microbsp.microui.natives.NSystemDisplay";
	private static final String PAINTER = "ej.microui.display.LLUIPainter";
	private static final String DRAWING = "ej.drawing.DrawingPainterNatives";
	private static final String LEDS = "com.fenreren.microbsp.microui.natives.NSystemLedsImpl";
	private static final String PUMP = "com.fenreren.microbsp.microui.natives.NSystemPump";

	/** Size of a graphics context structure as the VM allocates it. */
	private static final int GC_SIZE = 64;

	/**
	 * Calls the public static native of that class and name taking that many arguments.
	 */
	static Object call(String className, String name, Object... args) throws Exception {
		for (Method m : Class.forName(className).getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(className + '.' + name);
	}

	/**
	 * Sets the drawing colour of a graphics context structure, as the VM does (ARGB at offset 20, little-endian).
	 */
	static void setColor(byte[] gc, int argb) {
		ByteBuffer.wrap(gc).order(ByteOrder.LITTLE_ENDIAN).putInt(20, argb);
	}

	private static void defaultProperty(String key, String value) {
		if (System.getProperty(key) == null) {
			System.setProperty(key, value);
		}
	}

	public static void main(String[] args) throws Exception {
		String output = args.length > 0 ? args[0] : "display.png";
		defaultProperty("frontpanel.widget-microui.user.version", "1");
		defaultProperty("frontpanel.widget-microui.intern.version", "1");
		defaultProperty("arch.endianness", "little");
		defaultProperty("com.fenreren.microbsp.microui.display.width", "160");
		defaultProperty("com.fenreren.microbsp.microui.display.height", "120");
		defaultProperty("frontpanel.fonts.internal.list", "example/example.font");

		// the front panel: two LEDs
		Device.getDevice().addWidget("0", new LLUILedImpl());
		Device.getDevice().addWidget("1", new LLUILedImpl());

		// the display
		byte[] gc = new byte[GC_SIZE];
		int nextId = (Integer) call(DISPLAY, "initAndGetNextGraphicsContextId", gc, 0);
		System.out.println("display: " + call(DISPLAY, "getNbBitsPerPixel") + " bits per pixel, next graphics context "
				+ nextId);
		setColor(gc, 0xFF202040);
		call(PAINTER, "fillRectangle", gc, 0, 0, 160, 120);
		setColor(gc, 0xFFFFC000);
		call(PAINTER, "fillRectangle", gc, 10, 10, 40, 30);
		setColor(gc, 0xFF40FF40);
		call(PAINTER, "drawCircle", gc, 60, 10, 30);
		call(PAINTER, "fillEllipse", gc, 100, 15, 50, 20);
		setColor(gc, 0xFFFF4040);
		call(DRAWING, "drawThickLine", gc, 10, 55, 150, 70, 4);

		// an image from the class path
		byte[] image = new byte[GC_SIZE];
		byte[] path = "example/logo.png".getBytes();
		if ((Integer) call(DISPLAY, "loadImageFromPath", path, path.length, true, false, false, 0, image) >= 0) {
			call(PAINTER, "drawImage", gc, image, 0, 0, 16, 16, 130, 40, 255);
		}

		// a line of text
		byte[] font = new byte[16];
		byte[] fontName = "[example/example.font]".getBytes();
		if ((Integer) call(DISPLAY, "addInternalFont", fontName, fontName.length, font) == 0) {
			setColor(gc, 0xFFFFFFFF);
			char[] text = "Hello, MicroUI!".toCharArray();
			call(DISPLAY, "drawChars", gc, font, 10, 90, text, 0, text.length, 0, null);
		}

		// the flush and its end-of-flush event
		call(DISPLAY, "addEndOfFlushEvent", 0x0F000001);
		call(DISPLAY, "flushScreen", gc, false);
		call(PUMP, "initialize");
		System.out.println("event after the flush: 0x" + Integer.toHexString((Integer) call(PUMP, "read")));

		// the LEDs
		call(LEDS, "setLedIntensityNative", 1, 200);
		System.out.println("LEDs: " + call(LEDS, "getNbLeds") + ", LED 1 intensity "
				+ call(LEDS, "getLedIntensityNative", 1));

		// save the display
		int[] argb = new int[160 * 120];
		call(DISPLAY, "getARGB", gc, argb, 0, 0, 160, 120, 0, 160);
		BufferedImage screen = new BufferedImage(160, 120, BufferedImage.TYPE_INT_ARGB);
		screen.setRGB(0, 0, 160, 120, argb, 0, 160);
		ImageIO.write(screen, "png", new File(output));
		System.out.println("display saved to " + output);
	}
}
