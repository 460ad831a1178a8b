package ej.drawing;

/**
 * The cap of a thick line's end: 0 butt, 1 round, any other value square.
 */
public class LLDWPainter$DrawingCap {

	public final int val;

	public LLDWPainter$DrawingCap(int val) {
		this.val = val;
	}
}
