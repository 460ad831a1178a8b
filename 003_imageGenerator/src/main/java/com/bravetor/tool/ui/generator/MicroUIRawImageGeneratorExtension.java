package com.bravetor.tool.ui.generator;

/**
 * Reads the pixels of an image for the MicroUI raw image generator. Implementations are found as services; an
 * extension is stateful: {@link #canRead(Image)} loads the image that the other methods read.
 */
public interface MicroUIRawImageGeneratorExtension {

	/**
	 * Loads the image if this extension can read it.
	 *
	 * @param image the image to read
	 * @return <code>true</code> if the image was loaded
	 */
	boolean canRead(Image image);

	int getWidth();

	int getHeight();

	/**
	 * @return the ARGB color of the pixel
	 */
	int get(int x, int y);

	/**
	 * @param size the stride computed by the generator
	 * @return the stride to use, at least <code>size</code>
	 */
	int getStride(int size);

	/**
	 * @return a header written after the raw image header, or <code>null</code>
	 */
	byte[] getOptionalHeader();

	/**
	 * @return the display color of an ARGB color
	 */
	int convertARGBColorToDisplayColor(int argb);
}
