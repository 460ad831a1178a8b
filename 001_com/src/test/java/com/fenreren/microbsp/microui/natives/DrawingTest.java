/*
 * Checks the basic LLUIPainter primitives, their clipping, and drawing an off-screen image on the
 * simulated display. Natives.color writes the colour into the context buffer before the calls, and
 * each primitive uses the colour found there. The display starts black, so BLACK marks untouched
 * pixels.
 */
package com.fenreren.microbsp.microui.natives;

import static com.fenreren.microbsp.microui.natives.Natives.BLACK;
import static com.fenreren.microbsp.microui.natives.Natives.pixel;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ej.microui.display.LLUIPainter;

public class DrawingTest {
	private static final int RED = 0xFFFF0000;
	private static final int GREEN = 0xFF00FF00;
	private static final int BLUE = 0xFF0000FF;

	@Test
	public void drawsShapesInsideTheClipOnly() {
		byte[] gc = Natives.display();
		Natives.color(gc, RED);
		// Width and height 5 from (10,10) cover 10 to 14, so (15,15) is the first pixel outside.
		LLUIPainter.fillRectangle(gc, 10, 10, 5, 5);
		assertEquals(RED, pixel(gc, 12, 12));
		assertEquals(RED, pixel(gc, 14, 14));
		assertEquals(BLACK, pixel(gc, 9, 9));
		assertEquals(BLACK, pixel(gc, 15, 15));

		// A 12x12 clip covers 0 to 11, so green lands only on (10..11, 10..11) and (12,12) keeps
		// its red.
		NSystemDisplay.setClip(gc, 0, 0, 12, 12);
		Natives.color(gc, GREEN);
		LLUIPainter.fillRectangle(gc, 10, 10, 5, 5);
		assertEquals(GREEN, pixel(gc, 11, 11));
		assertEquals(RED, pixel(gc, 12, 12));
		// The pixel is outside the clip, so nothing is written.
		LLUIPainter.writePixel(gc, 20, 20);
		assertEquals(BLACK, pixel(gc, 20, 20));
		// a line partly outside the clip turns clipping on, after a pixel inside the clip turned it off
		LLUIPainter.writePixel(gc, 11, 11);
		LLUIPainter.drawLine(gc, 0, 11, 20, 11);
		// The line from x 0 to 20 crosses the clip's right edge at 11, so the flag read at byte 32
		// of the context ends at 1.
		assertEquals(1, gc[32]);
		NSystemDisplay.resetClip(gc);

		// Both end points are drawn: x 0 to 9 inclusive.
		LLUIPainter.drawLine(gc, 0, 0, 9, 0);
		assertEquals(GREEN, pixel(gc, 0, 0));
		assertEquals(GREEN, pixel(gc, 9, 0));
		assertEquals(BLACK, pixel(gc, 10, 0));
		// The third number is a length: 4 pixels from x 0 end at 3, and 3 pixels from y 4 end at
		// 6.
		LLUIPainter.drawHorizontalLine(gc, 0, 2, 4);
		LLUIPainter.drawVerticalLine(gc, 0, 4, 3);
		assertEquals(GREEN, pixel(gc, 3, 2));
		assertEquals(BLACK, pixel(gc, 4, 2));
		assertEquals(GREEN, pixel(gc, 0, 6));
		assertEquals(BLACK, pixel(gc, 0, 7));

		// The circle's box runs from 40 to 50 with diameter 11, so its left, right and top points
		// are green and the centre (45,45) stays black.
		LLUIPainter.drawCircle(gc, 40, 40, 11);
		assertEquals(GREEN, pixel(gc, 40, 45));
		assertEquals(GREEN, pixel(gc, 50, 45));
		assertEquals(GREEN, pixel(gc, 45, 40));
		assertEquals(BLACK, pixel(gc, 45, 45));
		LLUIPainter.fillCircle(gc, 60, 40, 11);
		assertEquals(GREEN, pixel(gc, 65, 45));
		// The outline spans x 80 to 89 and y 40 to 44, and the inside point (85,42) is not filled.
		LLUIPainter.drawRectangle(gc, 80, 40, 10, 5);
		assertEquals(GREEN, pixel(gc, 89, 44));
		assertEquals(BLACK, pixel(gc, 90, 44));
		assertEquals(BLACK, pixel(gc, 85, 42));
		// The 90 degree sweep from 0 fills the top-right quarter only, so the top-left (105,45)
		// and bottom-right (115,55) stay black.
		LLUIPainter.fillEllipseArc(gc, 100, 40, 20, 20, 0, 90);
		assertEquals(GREEN, pixel(gc, 115, 45));
		assertEquals(BLACK, pixel(gc, 105, 45));
		assertEquals(BLACK, pixel(gc, 115, 55));
		// Starting at 90 degrees the quarter runs over the top-left, so (10,60) is on it and
		// (20,70) on the right side is not.
		LLUIPainter.drawCircleArc(gc, 0, 60, 21, 90, 90);
		assertEquals(GREEN, pixel(gc, 10, 60));
		assertEquals(BLACK, pixel(gc, 20, 70));
		// (30,65) is the ellipse's left point and its centre (45,65) stays empty.
		LLUIPainter.drawEllipse(gc, 30, 60, 30, 10);
		assertEquals(GREEN, pixel(gc, 30, 65));
		assertEquals(BLACK, pixel(gc, 45, 65));
		// Corners of 6 cut off (70,60), while the middle of the top edge (80,60) is filled.
		LLUIPainter.fillRoundedRectangle(gc, 70, 60, 20, 10, 6, 6);
		assertEquals(GREEN, pixel(gc, 80, 60));
		assertEquals(BLACK, pixel(gc, 70, 60));
		// Only the border is drawn: (110,69) on the bottom edge, (110,65) inside.
		LLUIPainter.drawRoundedRectangle(gc, 100, 60, 20, 10, 6, 6);
		assertEquals(GREEN, pixel(gc, 110, 69));
		assertEquals(BLACK, pixel(gc, 110, 65));
	}

	@Test
	public void drawsAnOffScreenImageAtTheDestination() {
		byte[] gc = Natives.display();
		byte[] off = new byte[64];
		NSystemDisplay.openOffScreen(20, 20, off);
		Natives.color(off, BLUE);
		LLUIPainter.fillRectangle(off, 0, 0, 20, 20);
		// Copies the whole 20x20 source to (50,50), covering 50 to 69.
		LLUIPainter.drawImage(gc, off, 0, 0, 20, 20, 50, 50, 255);
		assertEquals(BLUE, pixel(gc, 50, 50));
		assertEquals(BLUE, pixel(gc, 69, 69));
		assertEquals(BLACK, pixel(gc, 49, 49));
		assertEquals(BLACK, pixel(gc, 70, 70));
		// clamped to the source image
		LLUIPainter.drawImage(gc, off, 10, 10, 30, 30, 0, 100, 255);
		// A 30x30 request from (10,10) is cut to the 10x10 left in the source, so the copy ends at
		// x 9 and y 109.
		assertEquals(BLUE, pixel(gc, 9, 109));
		assertEquals(BLACK, pixel(gc, 10, 110));
		NSystemDisplay.closeOffScreen(off);
	}
}
