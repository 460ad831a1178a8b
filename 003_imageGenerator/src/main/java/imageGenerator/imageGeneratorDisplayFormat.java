package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Image in the display's own pixel format: packed by a bit packer below 8 bits per pixel, otherwise written pixel
 * by pixel (8, 16, 24 or 32 bits per pixel).
 */
public final class imageGeneratorDisplayFormat extends imageGeneratorBase implements imageGeneratorDisplayColorSource, imageGeneratorPixelWriter {

	/** Palette cache. */
	private imageGeneratorBitPacker paletteCache;

	/**
	 * Create an indexed image instruction.
	 * 
	 * @param extension application extension
	 */
	public imageGeneratorDisplayFormat(final MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	protected final int computeDataSize() {
		// Below 8 bits per pixel the size comes from the bit packer, not from the width and
		// height.
		return com.bravetor.graphicalengine.generator.ImageGenerator.instance.getBpp() < Byte.SIZE ? getPaletteCache().computeSize()
				: super.computeDataSize();
	}

	/**
	 * @return <code>true</code> if all the pixels of the image are opaque,
	 *         otherwise <code>false</code>.
	 */
	@Override
	protected final boolean isAllOpaque() {
		// Transparency only matters when the display shows an opaque color and the
		// transparent color differently.
		final int opaque = 0xff << 24;
		// Counts the bits that differ between opaque black and fully transparent black once both
		// are converted to display colors. The loop runs 32 times until the mask shifts out to 0.
		final int opaqueColor = this.extension.convertARGBColorToDisplayColor(opaque);
		final int transparentColor = this.extension.convertARGBColorToDisplayColor(0);
		int diffCounter = 0;
		for (int mask = 0x01; mask != 0; mask <<= 1) {
			diffCounter += (opaqueColor & mask) != (transparentColor & mask) ? 1 : 0;
		}
		final boolean transparencyShown = diffCounter > 0;
		// If both convert to the same display color, the display cannot show transparency, so the
		// image is reported opaque whatever its pixels are.
		return transparencyShown ? super.isAllOpaque() : true;
	}

	@Override
	public final int getFormat() {
		return 0;
	}

	/**
	 * Gets the pixel values and stores them in data.
	 */
	@Override
	public final byte[] encodePixels() {
		final int bitsPerPixel = com.bravetor.graphicalengine.generator.ImageGenerator.instance.getBpp();
		return bitsPerPixel < Byte.SIZE ? getPaletteCache().pack(this, getStride())
				: imageGeneratorSupport.packPixels(this, getWidth(), getHeight(), getStride());
	}

	/**
	 * @see imageGeneratorDisplayColorSource#getDisplayColor(int, int)
	 */
	@Override
	public final int getDisplayColor(final int x, final int y) {
		return this.extension.convertARGBColorToDisplayColor(getPixel(x, y));
	}

	/**
	 * @see imageGeneratorPixelWriter#getDisplayDepth()
	 */
	@Override
	public final int getDisplayDepth() {
		return com.bravetor.graphicalengine.generator.ImageGenerator.instance.getBpp();
	}

	/**
	 * @see imageGeneratorPixelWriter#writePixel(byte[], int, int, int)
	 */
	@Override
	public final int writePixel(final byte[] data, int index, final int x, final int y) {
		final int bitsPerPixel = com.bravetor.graphicalengine.generator.ImageGenerator.instance.getBpp();
		switch (bitsPerPixel) {
		case Byte.SIZE: {
			data[index] = (byte) getDisplayColor(x, y);
			index += 1;
			break;
		}
		case 16: {
			// Only the low 16 bits of the display color are kept.
			final char rgb565 = (char) getDisplayColor(x, y);
			imageGeneratorUtils.writeChar(data, rgb565, index);
			index += 2;
			break;
		}
		case 24: {
			imageGeneratorUtils.writeInt24(data, getDisplayColor(x, y), index);
			index += 3;
			break;
		}
		case 32: {
			imageGeneratorUtils.writeInt32(data, getDisplayColor(x, y), index);
			index += 4;
			break;
		}
		// Any other depth writes nothing and returns index 0.
		default:
			index = 0;
			break;
		}
		return index;
	}

	/**
	 * Built lazily. It stays null for 8 bits per pixel or more, and only the below-8 paths use it.
	 */
	private synchronized imageGeneratorBitPacker getPaletteCache() {
		if (this.paletteCache == null) {
			final int bitsPerPixel = com.bravetor.graphicalengine.generator.ImageGenerator.instance.getBpp();
			this.paletteCache = bitsPerPixel < Byte.SIZE
					? new imageGeneratorBitPacker(getWidth(), getHeight(), bitsPerPixel)
					: null;
		}
		return this.paletteCache;
	}

}
