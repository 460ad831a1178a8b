/*
 * Checks the drawing-library natives on the simulated 128x128 display by painting into the shared
 * display buffer and reading single pixels back through Natives.pixel. Each test starts from
 * Natives.display(), which blacks out the screen and resets its clip, so every BLACK assertion
 * means the native left that pixel alone. The first test draws thick, faded and polygon shapes in
 * red. The second builds a 20x20 off-screen image, blue with a green 10x5 top-left corner, and
 * pushes it through the scaling, rotation, flip and deformation natives, using the green corner to
 * tell orientation.
 */
package com.fenreren.microbsp.microui.natives;

import static com.fenreren.microbsp.microui.natives.Natives.BLACK;
import static com.fenreren.microbsp.microui.natives.Natives.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import ej.drawing.DrawingPainterNatives;
import ej.microui.display.LLUIPainter;

public class DrawingLibraryTest {
	private static final int RED = 0xFFFF0000;
	private static final int BLUE = 0xFF0000FF;
	private static final int GREEN = 0xFF00FF00;

	@Test
	public void thickShapesAndPolygons() {
		byte[] gc = Natives.display();
		Natives.color(gc, RED);
		// Thickness 3 around y 30 covers rows 29 to 31, and row 33 stays black, so the width does
		// not spread further.
		DrawingPainterNatives.drawThickLine(gc, 0, 30, 40, 30, 3);
		assertEquals(RED, pixel(gc, 20, 29));
		assertEquals(RED, pixel(gc, 20, 30));
		assertEquals(RED, pixel(gc, 20, 31));
		assertEquals(BLACK, pixel(gc, 20, 33));

		// The array holds x,y pairs and 6 counts ints, so the vertices are (0,100), (20,100) and
		// (0,120); (2,102) lies inside the triangle and (18,118) lies past its slanted side.
		DrawingPainterNatives.fillPolygon(gc, new int[] { 0, 100, 20, 100, 0, 120 }, 6, null);
		assertEquals(RED, pixel(gc, 2, 102));
		assertEquals(BLACK, pixel(gc, 18, 118));
		// Only the outline is drawn: (40,100) is on the top edge, while (47,102) is inside the
		// triangle but on no edge.
		DrawingPainterNatives.drawPolygon(gc, new int[] { 30, 100, 50, 100, 50, 120 }, 6);
		assertEquals(RED, pixel(gc, 40, 100));
		assertEquals(BLACK, pixel(gc, 47, 102));

		// (70,1) sits on the ring near its top, while (70,10) is inside it and stays empty.
		DrawingPainterNatives.drawThickCircle(gc, 60, 0, 21, 3);
		assertEquals(RED, pixel(gc, 70, 1));
		assertEquals(BLACK, pixel(gc, 70, 10));
		DrawingPainterNatives.drawThickFadedPoint(gc, 100, 10, 5, 1);
		assertEquals(RED, pixel(gc, 100, 10));
		assertEquals(BLACK, pixel(gc, 100, 16));
		DrawingPainterNatives.drawThickFadedLine(gc, 90, 60, 120, 60, 4, 1, 0, 0);
		assertEquals(RED, pixel(gc, 105, 60));
		assertEquals(BLACK, pixel(gc, 105, 65));
		// a butt start and a square end: the end reaches half the thickness beyond (20, 5)
		DrawingPainterNatives.drawThickFadedLine(gc, 5, 5, 20, 5, 4, 0, 0, 2);
		assertEquals(RED, pixel(gc, 21, 5));
		// (80,49) lies on the right of the ring, where the arc starting at 0 degrees is drawn;
		// (60,50) is on the left side, outside the 90 degree sweep.
		DrawingPainterNatives.drawThickCircleArc(gc, 60, 40, 21, 0f, 90f, 3);
		assertEquals(RED, pixel(gc, 80, 49));
		assertEquals(BLACK, pixel(gc, 60, 50));
		// (105,80) is on the top of the ellipse, and (105,85), its middle, stays black.
		DrawingPainterNatives.drawThickEllipse(gc, 90, 80, 30, 10, 2);
		assertEquals(RED, pixel(gc, 105, 80));
		assertEquals(BLACK, pixel(gc, 105, 85));
	}

	@Test
	public void scaledRotatedFlippedAndDeformedImages() {
		byte[] gc = Natives.display();
		// A 64-byte buffer that openOffScreen fills in as the off-screen graphics context.
		byte[] off = new byte[64];
		NSystemDisplay.openOffScreen(20, 20, off);
		Natives.color(off, BLUE);
		LLUIPainter.fillRectangle(off, 0, 0, 20, 20);
		Natives.color(off, GREEN);
		LLUIPainter.fillRectangle(off, 0, 0, 10, 5);

		// A factor of 2 gives a 40x40 image at (80,80) covering 80 to 119, so (120,120) is the
		// first pixel outside it.
		DrawingPainterNatives.drawScaledImageNearestNeighbor(off, gc, 80, 80, 2f, 2f, 255);
		assertEquals(GREEN, pixel(gc, 80, 80));
		assertEquals(BLUE, pixel(gc, 119, 119));
		assertEquals(BLACK, pixel(gc, 120, 120));
		// At half scale the image covers 0 to 9, and (8,8) falls in the blue part past the
		// shrunken green corner.
		DrawingPainterNatives.drawScaledImageBilinear(off, gc, 0, 0, 0.5f, 0.5f, 255);
		assertEquals(BLUE, pixel(gc, 8, 8));
		assertEquals(BLACK, pixel(gc, 10, 10));

		// a quarter turn counter-clockwise around (30, 30): the green corner goes to the bottom-left
		DrawingPainterNatives.drawRotatedImageNearestNeighbor(off, gc, 30, 30, 30, 30, 90f, 255);
		assertEquals(GREEN, pixel(gc, 31, 28));
		assertEquals(BLUE, pixel(gc, 48, 12));
		assertEquals(BLACK, pixel(gc, 35, 35));
		// Half a turn about (40,70) sends the green corner of the image placed at (30,60) to its
		// bottom-right, columns 41 to 50 and rows 76 to 80, which holds (48,78).
		DrawingPainterNatives.drawRotatedImageBilinear(off, gc, 30, 60, 40, 70, 180f, 255);
		assertEquals(GREEN, pixel(gc, 48, 78));

		// mirrored: the green corner goes to the top-right
		DrawingPainterNatives.drawFlippedImage(off, gc, 90, 0, 20, 20, 0, 0, 4, 255);
		assertEquals(GREEN, pixel(gc, 109, 0));
		assertEquals(BLUE, pixel(gc, 90, 0));

		// gc is the same buffer as the display, so this clears the earlier drawings before the
		// deformed image.
		Natives.display();
		// The destination comes first here, unlike the other image calls. The corner list maps the
		// 20x20 image onto the 40x40 square at the origin, so (45,45) lies outside it and (38,2)
		// near its top-right is covered.
		DrawingPainterNatives.drawDeformedImage(gc, off, new int[] { 0, 0, 40, 0, 40, 40, 0, 40 }, null);
		assertEquals(GREEN, pixel(gc, 2, 2));
		assertEquals(BLUE, pixel(gc, 30, 30));
		assertEquals(BLACK, pixel(gc, 45, 45));
		assertNotEquals(BLACK, pixel(gc, 38, 2));
		NSystemDisplay.closeOffScreen(off);
	}
}
