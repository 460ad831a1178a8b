package imageGenerator;

/**
 * Writes pixels in the display format.
 */
public interface imageGeneratorPixelWriter {

	/**
	 * Get display depth in bpp.
	 *
	 * @return the display depth
	 */
	int getDisplayDepth();

	/**
	 * Writes the pixel at position (x, y) to the array.
	 *
	 * @param data
	 *            the array to write in
	 * @param index
	 *            the first array index where to write
	 * @param x
	 *            the horizontal position of the pixel
	 * @param y
	 *            the vertical position of the pixel
	 * @return the next index after the written value
	 */
	int writePixel(final byte[] data, int index, final int x, final int y);
}
