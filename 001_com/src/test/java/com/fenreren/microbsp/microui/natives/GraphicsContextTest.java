/*
 * Checks how the graphics context buffer records clip, background colour and off-screen images,
 * reading fields straight from its little-endian layout through Natives.struct and Natives.clip.
 * It also checks that a linked image shares the off-screen pixels and that drawing on a closed
 * off-screen leaves nothing.
 */
package com.fenreren.microbsp.microui.natives;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

import ej.microui.display.LLUIPainter;

public class GraphicsContextTest {
	@Test
	public void clipBackgroundAndOffScreenImages() {
		byte[] gc = Natives.display();
		NSystemDisplay.setClip(gc, 10, 10, 5, 5);
		// The sub-clip intersects the 10..14 clip, so only x1 moves, to 12.
		NSystemDisplay.setSubClip(gc, 12, 0, 100, 100);
		assertArrayEquals(new int[] { 12, 10, 14, 14 }, Natives.clip(gc));
		NSystemDisplay.resetClip(gc);
		// Ends are inclusive, so the full 128x128 display gives 127.
		assertArrayEquals(new int[] { 0, 0, 127, 127 }, Natives.clip(gc));
		NSystemDisplay.setBackgroundColor(gc, 0xFF123456, true);
		// The background flag is byte 33 and the colour the int at 36.
		assertEquals(1, gc[33]);
		assertEquals(0xFF123456, Natives.struct(gc).getInt(36));

		byte[] off = new byte[64];
		int id = NSystemDisplay.openOffScreen(20, 10, off);
		assertTrue(id >= 1);
		ByteBuffer struct = Natives.struct(off);
		assertEquals(id, struct.getInt(0));
		assertEquals(20, struct.getShort(4));
		assertEquals(10, struct.getShort(6));
		// The clip of the new image covers it all, ends inclusive.
		assertArrayEquals(new int[] { 0, 0, 19, 9 }, Natives.clip(off));
		// A zero width is refused with a negative result.
		assertTrue(NSystemDisplay.openOffScreen(0, 10, new byte[64]) < 0);
		Natives.color(off, 0xFF00FF00);
		LLUIPainter.fillRectangle(off, 0, 0, 20, 10);

		// an image linked to the off-screen pixels, rows flipped
		byte[] image = new byte[64];
		NSystemDisplay.linkImage(image, id, true);
		assertEquals(id, Natives.struct(image).getInt(0));
		LLUIPainter.writePixel(off, 0, 0);
		Natives.color(off, 0xFFFF0000);
		LLUIPainter.writePixel(off, 0, 9);
		// With 10 rows flipped, row 9 of the off-screen is row 0 of the image, so the red pixel
		// reads back at (0,0).
		assertEquals(0xFFFF0000, Natives.pixel(image, 0, 0));

		NSystemDisplay.closeOffScreen(off);
		LLUIPainter.fillRectangle(off, 0, 0, 5, 5);
		// Once closed, the fill has no effect and reading gives 0.
		assertEquals(0, Natives.pixel(off, 0, 0));
		NSystemDisplay.closeOffScreen(off);
	}
}
