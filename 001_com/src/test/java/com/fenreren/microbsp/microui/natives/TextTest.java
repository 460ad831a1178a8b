/*
 * Checks font registration, measurement and text drawing with the test font that Natives writes
 * into the resources: glyphs A and B, 8x8, advance 9. Each test registers the font through
 * addInternalFont into a 16-byte descriptor and draws in red over the black display, comparing
 * each glyph pixel with TestFont's rows. The last test covers truncation, set by writing a width
 * into the context with Natives.ellipsis, through drawChars, the layout engine called directly,
 * and deformed chars.
 */
package com.fenreren.microbsp.microui.natives;

import static com.fenreren.microbsp.microui.natives.Natives.BLACK;
import static com.fenreren.microbsp.microui.natives.Natives.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

import offheap.memory.arrays.ArrayPointers;

import com.fenreren.bosStackB.bosStackD.TextLayoutEngine;
import com.fenreren.display.SGraphicsContext;

import ej.drawing.DrawingPainterNatives;
import ej.microui.display.LLUIPainter;

public class TextTest {
	private static final int RED = 0xFFFF0000;

	private static byte[] addFont() {
		return addFont("[test.font]");
	}

	/**
	 * The name is passed in brackets as addInternalFont expects; 0 means registered.
	 */
	private static byte[] addFont(String resource) {
		byte[] font = new byte[16];
		byte[] name = resource.getBytes();
		assertEquals(0, NSystemDisplay.addInternalFont(name, name.length, font));
		return font;
	}

	private static int width(byte[] font, String text) {
		return NSystemDisplay.charsWidth(font, text.toCharArray(), 0, text.length(), null);
	}

	/**
	 * The c,r message points at the first pixel that differs.
	 */
	private static void assertGlyph(byte[] gc, int glyph, int x, int y) {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				assertEquals(c + "," + r, TestFont.bit(glyph, c, r) ? RED : BLACK, pixel(gc, x + c, y + r));
			}
		}
	}

	/** Asserts the three dots of a cut text, and no glyph pixel before them. */
	private static void assertEllipsis(byte[] gc, int x, int y) {
		// The first 8x8 cell must be empty, so no glyph was drawn before the dots.
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				assertEquals(BLACK, pixel(gc, x + c, y + r));
			}
		}
		// Dots sit on row y + 9 at x + 1, 3 and 5, with black gaps at 2 and 4.
		for (int dot = 1; dot <= 5; dot++) {
			assertEquals(dot % 2 == 1 ? RED : BLACK, pixel(gc, x + dot, y + 9));
		}
	}

	@Test
	public void registersMeasuresAndDrawsTheFont() {
		byte[] gc = Natives.display();
		byte[] font = addFont();
		ByteBuffer descriptor = ByteBuffer.wrap(font).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		int handle = descriptor.getInt(0);
		assertTrue(handle >= 0);
		// These fields agree with what TestFont writes: 8x8 glyphs, height 8, line spacing 10.
		assertEquals(8, font[6]);
		assertEquals(8, font[7]);
		assertEquals(8, descriptor.getShort(8));
		assertEquals(10, descriptor.getShort(10));
		assertEquals(8, NSystemDisplay.getFontDescriptor(handle, new byte[16], true));
		int[] ids = new int[2];
		// The font has one identifier, 7.
		assertEquals(1, NSystemDisplay.getFontIdentifiers(font, ids));
		assertEquals(7, ids[0]);

		// Two advances of 9 make 18.
		assertEquals(18, width(font, "AB"));
		Natives.color(gc, RED);
		assertEquals(0, NSystemDisplay.drawChars(gc, font, 10, 60, "AB".toCharArray(), 0, 2, 0, null));
		assertGlyph(gc, 0, 10, 60);
		// B starts one advance later, at 10 + 9 = 19.
		assertGlyph(gc, 1, 19, 60);

		// the clip cuts the glyphs
		Natives.display();
		Natives.color(gc, RED);
		NSystemDisplay.setClip(gc, 0, 0, 14, 128);
		NSystemDisplay.drawChars(gc, font, 10, 60, "AB".toCharArray(), 0, 2, 0, null);
		assertEquals(RED, pixel(gc, 11, 64));
		// Row 4 of A is 0x7E, so (15,64) would be red, but it lies past the clip's last column 13.
		assertEquals(BLACK, pixel(gc, 15, 64));

		NSystemDisplay.closeFont(handle, false);
		// After closeFont the same descriptor gives -6, as does a handle of all -1 bytes below.
		assertEquals(-6, width(font, "AB"));
		assertEquals(-6, NSystemDisplay.getFontDescriptor(handle, new byte[16], true));
		byte[] unknown = { -1, -1, -1, -1 };
		assertEquals(-6, NSystemDisplay.drawChars(gc, unknown, 0, 0, "A".toCharArray(), 0, 1, 0, null));
		byte[] name = "[other.font]".getBytes();
		// The name is not in the fonts list Natives sets, so registration fails with -4.
		assertEquals(-4, NSystemDisplay.addInternalFont(name, name.length, new byte[16]));
	}

	@Test
	public void scaledDeformedAndRotatedTextDraws() {
		byte[] gc = Natives.display();
		byte[] font = addFont();
		Natives.color(gc, RED);
		// Scaled by 2, A spans 16x16, so (6,8) falls in the doubled crossbar, while the corner
		// (0,0) and (20,8) past the right edge stay black.
		DrawingPainterNatives.drawScaledCharsBilinear(gc, "A".toCharArray(), 1, font, 0, 0, 2f, 2f, null, 0);
		assertNotEquals(BLACK, pixel(gc, 6, 8));
		assertEquals(BLACK, pixel(gc, 0, 0));
		assertEquals(BLACK, pixel(gc, 20, 8));

		// A rotation of 0 leaves the glyph exactly as drawChars would draw it.
		NSystemDisplay.drawCharWithRotationNN(gc, font, 'A', 40, 40, 44, 44, 0f, 255);
		assertGlyph(gc, 0, 40, 40);
		// half a turn around the glyph's centre: row 0 (x 3, 4) comes to the bottom
		DrawingPainterNatives.drawCharWithRotationBil(gc, font, 'A', 80, 40, 84, 44, 180f, 255);
		assertNotEquals(BLACK, pixel(gc, 84, 47));
		assertEquals(BLACK, pixel(gc, 80, 47));
		// at 2 bits, the pixel (2, 0) of 'A' is one third covered: it blends over the white as drawChars does
		Natives.color(gc, 0xFFFFFFFF);
		LLUIPainter.fillRectangle(gc, 0, 100, 10, 10);
		Natives.color(gc, 0xFF00FF00);
		NSystemDisplay.drawCharWithRotationNN(gc, addFont("[test2.font]"), 'A', 0, 100, 0, 100, 0f, 255);
		// One third green over white gives 0xFF - 0xFF/3 = 0xAA for red and blue; green stays
		// 0xFF.
		assertEquals(0xFFAAFFAA, pixel(gc, 2, 100));
	}

	@Test
	public void unknownCharactersLineWidthAndTruncation() {
		byte[] gc = Natives.display();
		byte[] font = addFont();
		// a character outside the font's ranges is drawn with its first glyph
		assertEquals(9, width(font, "Z"));
		Natives.color(gc, RED);
		NSystemDisplay.drawChars(gc, font, 30, 20, "Z".toCharArray(), 0, 1, 0, null);
		assertGlyph(gc, 0, 30, 20);
		// spaces and tabs have their own widths
		assertEquals(9 + 4 + 9 + 16 + 9, width(font, "A B\tA"));

		// a text longer than the ellipsis width is cut and ends in dots
		Natives.ellipsis(gc, 12);
		// Four glyphs need 36 pixels, more than the 12 allowed.
		NSystemDisplay.drawChars(gc, font, 10, 80, "ABAB".toCharArray(), 0, 4, 0, null);
		assertEllipsis(gc, 10, 80);
		// also when the caller does not know the text width (0)
		Natives.display();
		Natives.color(gc, RED);
		Natives.ellipsis(gc, 12);
		// The same display buffer is wrapped by address, so the engine's drawing lands where
		// pixel() reads.
		SGraphicsContext display = new SGraphicsContext(ArrayPointers.getPointer(gc).getAddress());
		TextLayoutEngine.getInstance().drawText(NSystemDisplay.getDisplaySystem(), display,
				ArrayPointers.getPointer(TestFont.bytes(1)), 10, 80, ArrayPointers.getPointer("ABAB".toCharArray()), 4, 0,
				null);
		assertEllipsis(gc, 10, 80);
		Natives.ellipsis(gc, 22);
		// Scaled by 2, the two glyphs need more than 22 pixels, so the text is cut here too.
		NSystemDisplay.drawDeformedChars(gc, font, 60, 80, "AB".toCharArray(), 0, 2, 0, 2f, 2f, null);
		assertEllipsis(gc, 60, 80);
		// Leaves the shared context without truncation for later draws.
		Natives.ellipsis(gc, 0);
	}
}
