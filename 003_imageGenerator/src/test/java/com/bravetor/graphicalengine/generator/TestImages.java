package com.bravetor.graphicalengine.generator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Writes the test images: a 3x2 image (red, red, green / transparent, half blue, white) and a 2x2 red one.
 */
final class TestImages {
	/**
	 * Alpha 0x00 is fully transparent and 0x80 is half transparent.
	 */
	static final int[] PIXELS = { 0xFFFF0000, 0xFFFF0000, 0xFF00FF00, 0x00000000, 0x800000FF, 0xFFFFFFFF };

	static void writePng(File file, int width, int[] pixels) throws IOException {
		// Height is length / width, so pixels past the last full row are dropped.
		BufferedImage image = new BufferedImage(width, pixels.length / width, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < pixels.length; i++) {
			image.setRGB(i % width, i / width, pixels[i]);
		}
		// Creates the images folder under res when it is not there yet.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	/** Writes the 3x2 image as res/images/{a,b,c}.png, res/images/red.png and res/images.list holding the lines. */
	static File writeResources(File dir, String... lines) throws IOException {
		File res = new File(dir, "res");
		for (String name : new String[] { "a", "b", "c" }) {
			writePng(new File(res, "images/" + name + ".png"), 3, PIXELS);
		}
		writePng(new File(res, "images/red.png"), 2, new int[] { 0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000 });
		// Lines are joined without a trailing newline. With no lines the list file is empty.
		Files.write(new File(res, "images.list").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		return res;
	}

	static String hex(File file) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : Files.readAllBytes(file.toPath())) {
			// %02x formats a byte as unsigned, so -1 gives "ff", not "ffffffff".
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** Runs a generator on the arguments as the command line does, without exiting; returns what it printed. */
	static String run(String... args) {
		ImageGenerator generator = new ImageGenerator();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured while the generator runs and is restored in finally, even when the
		// run throws.
		System.setOut(new PrintStream(printed, true));
		try {
			generator.getOptions().parse(args);
			generator.generate();
			generator.getReporter().finish();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
