package com.fenreren.microbsp.microui.natives;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import ej.fp.Device;
import ej.microui.led.LLUILedImpl;

/**
 * The simulated VM of the tests: properties as the checks set them (128x128 display, queue of 2, fonts test.font and
 * test2.font, its 2-bit variant),
 * two LEDs, the display started once; resources come from a folder on the context class path.
 */
final class Natives {
	static final File RESOURCES;
	/**
	 * Shared by every test; display() resets its clip, colour and ellipsis before each use.
	 */
	static final byte[] DISPLAY = new byte[64];
	static final int NEXT_ID;

	static {
		// These are set before the display starts at the end of this block, so the start-up reads
		// them.
		System.setProperty("frontpanel.widget-microui.user.version", "1");
		System.setProperty("frontpanel.widget-microui.intern.version", "1");
		System.setProperty("arch.endianness", "little");
		System.setProperty("com.fenreren.microbsp.microui.display.width", "128");
		System.setProperty("com.fenreren.microbsp.microui.display.height", "128");
		System.setProperty("com.fenreren.microbsp.microui.io.queue.size", "2");
		System.setProperty("frontpanel.fonts.internal.list", "test.font,test2.font");
		try {
			// Fonts written here are found by name through the context class loader set below.
			RESOURCES = Files.createTempDirectory("resources").toFile();
			Files.write(new File(RESOURCES, "test.font").toPath(), TestFont.bytes(1));
			Files.write(new File(RESOURCES, "test2.font").toPath(), TestFont.bytes(2));
			// The parent is this class's loader, so resources resolve from the folder and from the
			// normal class path.
			Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { RESOURCES.toURI().toURL() },
					Natives.class.getClassLoader()));
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so it is wrapped.
			throw new ExceptionInInitializerError(e);
		}
		// Two LEDs, named 0 and 1, as LedsTest counts them.
		Device.getDevice().addWidget("0", new LLUILedImpl());
		Device.getDevice().addWidget("1", new LLUILedImpl());
		// The display is started only once per JVM; every test reuses DISPLAY.
		NEXT_ID = NSystemDisplay.initAndGetNextGraphicsContextId(DISPLAY, 0);
	}

	static ByteBuffer struct(byte[] gc) {
		// Little-endian, matching arch.endianness set above.
		return ByteBuffer.wrap(gc).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Sets the drawing colour, as the VM writes it. */
	static void color(byte[] gc, int argb) {
		struct(gc).putInt(20, argb);
	}

	/** Sets the ellipsis width. */
	static void ellipsis(byte[] gc, int width) {
		struct(gc).putInt(40, width);
	}

	/** @return the clip: x1, y1, x2, y2 */
	static int[] clip(byte[] gc) {
		ByteBuffer b = struct(gc);
		// Four shorts at offsets 24 to 30, all bounds inclusive.
		return new int[] { b.getShort(24), b.getShort(26), b.getShort(28), b.getShort(30) };
	}

	static final int BLACK = 0xFF000000;

	/** Clears the display (black) and its clip, and empties the event queue. */
	static byte[] display() {
		// The clip is reset before the fill, else a clip left by an earlier test would keep part
		// of the screen from being cleared.
		NSystemDisplay.resetClip(DISPLAY);
		color(DISPLAY, BLACK);
		ellipsis(DISPLAY, 0);
		ej.microui.display.LLUIPainter.fillRectangle(DISPLAY, 0, 0, 128, 128);
		// Events left by an earlier test must not reach the next read.
		NSystemPump.clearQueue();
		return DISPLAY;
	}

	static int pixel(byte[] gc, int x, int y) {
		return NSystemDisplay.readPixel(gc, x, y);
	}
}
