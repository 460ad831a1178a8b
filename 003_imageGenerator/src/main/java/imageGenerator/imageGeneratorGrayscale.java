package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Grayscale image with 1, 2 or 4 bits per pixel.
 */
public final class imageGeneratorGrayscale extends imageGeneratorBase implements imageGeneratorDisplayColorSource {

	/** Palette cache. */
	private imageGeneratorBitPacker paletteCache;

	/** Number of bits per pixel in palette. */
	private final int bitsPerPixel;

	/**
	 * Create an indexed image instruction.
	 *
	 * @param extension    application extension
	 * @param bitsPerPixel number of bits per pixel in palette
	 *
	 */
	public imageGeneratorGrayscale(final MicroUIRawImageGeneratorExtension extension, final int bitsPerPixel) {
		super(extension);
		this.bitsPerPixel = bitsPerPixel;
	}

	@Override
	public final int getFormat() {
		final int result;
		switch (this.bitsPerPixel) {
		case 1: {
			result = 15;
			break;
		}
		case 2: {
			result = 14;
			break;
		}
		case 4: {
			result = 13;
			break;
		}
		default: {
			throw new RuntimeException();
		}
		}
		return result;
	}

	@Override
	protected final int computeDataSize() {
		return getPaletteCache().computeSize();
	}

	/**
	 * Gets the pixel values and stores them in data.
	 */
	@Override
	public final byte[] encodePixels() {
		return getPaletteCache().pack(this, getStride());
	}

	/**
	 * @see imageGeneratorDisplayColorSource#getDisplayColor(int, int)
	 */
	@Override
	public final int getDisplayColor(final int x, final int y) {
		// Get the pixel value
		final int pixel = getPixel(x, y);

		// Convert the value to gray scale.
		final int brightness = imageGeneratorUtils.toGray(pixel);

		// Return the display color.
		return imageGeneratorUtils.quantize((byte) brightness, this.bitsPerPixel);
	}

	@Override
	protected final boolean isAllOpaque() {
		// Always reported as opaque.
		return true;
	}

	private synchronized imageGeneratorBitPacker getPaletteCache() {
		if (this.paletteCache == null) {
			this.paletteCache = new imageGeneratorBitPacker(getWidth(), getHeight(), this.bitsPerPixel);
		}
		return this.paletteCache;
	}

}
