package imageGenerator;

/**
 * Provides the display color of each pixel.
 */
public interface imageGeneratorDisplayColorSource {

	/**
	 * Returns the display color for the pixel at position (x, y).
	 *
	 * @param x
	 *            the horizontal position of the pixel
	 * @param y
	 *            the vertical position of the pixel
	 * @return the display color
	 */
	public int getDisplayColor(final int x, final int y);
}
