/*
 * Checks the image natives: loading PNG and raw images from resource paths and from byte ranges,
 * decoding the raw formats kept here as hex, transparency detection, conversion and getARGB
 * extraction. writeResources puts the files into Natives.RESOURCES, which the context class loader
 * serves, before any test runs. Each load fills a 64-byte descriptor, and read() walks the 3x2
 * pixels row by row for comparison with PIXELS or the expected tables.
 */
package com.fenreren.microbsp.microui.natives;

import static com.fenreren.microbsp.microui.natives.Natives.pixel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImagesTest {
	/** The 3x2 image of 003_imageGenerator's tests: red, red, green / transparent, half blue, white. */
	private static final int[] PIXELS = { 0xFFFF0000, 0xFFFF0000, 0xFF00FF00, 0x00000000, 0x800000FF, 0xFFFFFFFF };

	private static final String HEADER = "4d454a5f494d4701" + "0300" + "0200";

	/** What 003_imageGenerator writes for that image (little endian, alignment 4). */
	private static final String ARGB8888 = HEADER + "0200" + "0300" + "0c000c00"
			+ "0000ffff0000ffff00ff00ff00000000ff000080ffffffff";
	private static final String RGB565 = HEADER + "0406" + "0400" + "0c000c00" + "00f800f8e0070000" + "00001f00ffff0000";
	private static final String RLE1 = HEADER + "0102" + "0300" + "0c000c00" + "020000f8" + "0140e007" + "02c0"
			+ "0100ffff" + "00c0";
	private static final String A8 = HEADER + "0800" + "0300" + "0c000c00" + "b2b26a00" + "71000000";

	private static byte[] png;

	/**
	 * Prefixing 01 keeps leading zero bytes, which BigInteger would drop, and keeps the number
	 * positive; the copy then keeps the last hex.length()/2 bytes. Example: "00ff" gives 0x0100ff,
	 * bytes {1, 0, -1}, result {0, -1}.
	 */
	private static byte[] bytes(String hex) {
		byte[] b = new BigInteger("01" + hex, 16).toByteArray();
		byte[] result = new byte[hex.length() / 2];
		System.arraycopy(b, b.length - result.length, result, 0, result.length);
		return result;
	}

	/**
	 * The height is pixels.length / width, so 6 pixels at width 3 make 2 rows.
	 */
	private static byte[] png(int[] pixels, int width) throws IOException {
		BufferedImage image = new BufferedImage(width, pixels.length / width, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, pixels.length / width, pixels, 0, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * Runs once before the tests, since load() finds the files by name through the class path.
	 */
	@BeforeClass
	public static void writeResources() throws Exception {
		png = png(PIXELS, 3);
		Files.write(new File(Natives.RESOURCES, "x.png").toPath(), png);
		Files.write(new File(Natives.RESOURCES, "x.png_raw").toPath(), bytes(ARGB8888));
	}

	private static int[] read(byte[] image) {
		int[] argb = new int[6];
		for (int i = 0; i < 6; i++) {
			// i % 3 is the column and i / 3 the row, matching the order of PIXELS.
			argb[i] = pixel(image, i % 3, i / 3);
		}
		return argb;
	}

	private static byte[] load(String path, boolean png) {
		byte[] image = new byte[64];
		byte[] name = path.getBytes();
		// The png flag chooses the decoder; a negative result fails the test here.
		assertTrue(NSystemDisplay.loadImageFromPath(name, name.length, png, false, false, 0, image) >= 0);
		return image;
	}

	@Test
	public void loadsPngAndRawImagesFromPathsAndBytes() throws IOException {
		Natives.display();
		// The half-transparent blue comes back unchanged, so the alpha survives PNG loading.
		assertArrayEquals(PIXELS, read(load("x.png", true)));
		byte[] raw = load("x.png_raw", false);
		assertArrayEquals(PIXELS, read(raw));

		byte[] fromBytes = new byte[64];
		byte[] data = new byte[png.length + 5];
		// The PNG starts at offset 5 of a larger array, so the offset argument must be honoured.
		System.arraycopy(png, 0, data, 5, png.length);
		assertTrue(NSystemDisplay.loadImageFromBytes(data, 5, png.length, 0, fromBytes) >= 0);
		assertArrayEquals(PIXELS, read(fromBytes));
		byte[] translucent = png(new int[] { 0x40336699 }, 1);
		NSystemDisplay.loadImageFromBytes(translucent, 0, translucent.length, 0, fromBytes);
		assertEquals(0x40336699, pixel(fromBytes, 0, 0));

		byte[] name = "nope.png".getBytes();
		// A missing resource yields -4.
		assertEquals(-4, NSystemDisplay.loadImageFromPath(name, name.length, true, false, false, 0, new byte[64]));
		try {
			NSystemDisplay.loadImageFromMIS(null, 0, null, new byte[64]);
			fail();
		} catch (RuntimeException e) {
			// not supported
		}

		assertTrue(NSystemDisplay.isTransparent(raw));
		byte[] converted = new byte[64];
		// The fully transparent pixel (0,1) reads back as the 0xFFFFFFFF passed in, and the result
		// is no longer transparent.
		assertEquals(0, NSystemDisplay.convertImage(raw, 3, 2, 0, 0xFFFFFFFF, 0, converted));
		assertFalse(NSystemDisplay.isTransparent(converted));
		assertEquals(0xFFFFFFFF, pixel(converted, 0, 1));
		int[] argb = new int[8];
		// The 2x2 region from column 1 of row 0 lands at index 1 with 4 ints per row, so rows go
		// to 1..2 and 5..6 and the rest stay 0.
		NSystemDisplay.getARGB(raw, argb, 1, 0, 2, 2, 1, 4);
		assertArrayEquals(new int[] { 0, PIXELS[1], PIXELS[2], 0, 0, PIXELS[4], PIXELS[5], 0 }, argb);
	}

	@Test
	public void decodesTheRawFormatsOf003() {
		Natives.display();
		// RGB565 drops alpha, turning transparent into opaque black and half blue into opaque
		// blue; RLE1 keeps one bit of alpha, so half blue turns fully transparent; A8 keeps only
		// alpha over black.
		int[][] expected = {
				{ 0xFFFF0000, 0xFFFF0000, 0xFF00FF00, 0xFF000000, 0xFF0000FF, 0xFFFFFFFF },
				{ 0xFFFF0000, 0xFFFF0000, 0xFF00FF00, 0x00000000, 0x00000000, 0xFFFFFFFF },
				{ 0xB2000000, 0xB2000000, 0x6A000000, 0x00000000, 0x71000000, 0x00000000 } };
		String[] raws = { RGB565, RLE1, A8 };
		for (int i = 0; i < raws.length; i++) {
			byte[] data = bytes(raws[i]);
			byte[] image = new byte[64];
			assertTrue(NSystemDisplay.loadImageFromBytes(data, 0, data.length, 0, image) >= 0);
			// raws[i] as the message names the format that failed.
			assertArrayEquals(raws[i], expected[i], read(image));
		}
		// Changing one byte of the leading signature makes the loader refuse the data.
		byte[] notRaw = bytes(ARGB8888.replace("4d454a5f", "4d454a5e"));
		assertTrue(NSystemDisplay.loadImageFromBytes(notRaw, 0, notRaw.length, 0, new byte[64]) < 0);
	}
}
