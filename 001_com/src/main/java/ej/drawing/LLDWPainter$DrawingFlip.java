package ej.drawing;

/**
 * A flip of an image: a turn of 90 degrees times (val &amp; 3), counter-clockwise, mirrored first when val &amp; 4.
 */
public class LLDWPainter$DrawingFlip {

	public final int val;

	public LLDWPainter$DrawingFlip(int val) {
		this.val = val;
	}
}
