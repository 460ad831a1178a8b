package com.fenreren.bosStackB.bosStackB;

/**
 * Bilinear interpolation of glyph opacities.
 */
public final class PixelInterpolator {

	/**
	 * @param upLeft value at (col, row)
	 * @param upRight value at (col + 1, row)
	 * @param downLeft value at (col, row + 1)
	 * @param downRight value at (col + 1, row + 1)
	 * @return the value at (srcX, srcY)
	 */
	public static int interpolate(int upLeft, int upRight, int downLeft, int downRight, float srcX, float srcY, int col,
			int row) {
		float fx = srcX - col;
		float fy = srcY - row;
		return (int) (upLeft * (1 - fx) * (1 - fy) + upRight * fx * (1 - fy) + downLeft * (1 - fx) * fy
				+ downRight * fx * fy);
	}
}
