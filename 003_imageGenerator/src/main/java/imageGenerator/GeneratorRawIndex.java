package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectIndex1, 2, 4" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawIndex extends GeneratorRawI implements imageGeneratorDisplayColorSource {
	// fields
	/** The color model. */
	private imageGeneratorBitPacker encoder;

	/**
	 * Build a GeneratorRawIndex.
	 *
	 * @param source the source image provider
	 * @param bpp a value in [1,2,4]
	 */
	public GeneratorRawIndex(MicroUIRawImageGeneratorExtension source, int bpp) {
		super(source, bpp);
	}

	@Override
	public final int getFormat() {
		switch (this.bpp) {
		// @formatter:off
		case 1: return 12;
		case 2: return 11;
		case 4: return 7;
		// @formatter:on
		default:
			throw new RuntimeException();
		}
	}

	@Override
	protected final int computeDataSize() {
		return getEncoder().computeSize();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * The image encoding depends on the color model bpp.
	 */
	@Override
	public final byte[] encodePixels() {
		return getEncoder().pack(this, getStride());
	}

	@Override
	public final int getDisplayColor(int x, int y) {
		return imageGeneratorUtils.quantize((byte) getPixel(x, y), this.bpp);
	}

	// inner methods
	/**
	 * Creates the color model.
	 *
	 * @return the color model
	 */
	private synchronized imageGeneratorBitPacker getEncoder() {
		if (this.encoder == null) {
			this.encoder = new imageGeneratorBitPacker(getWidth(), getHeight(), this.bpp);
		}
		return this.encoder;
	}
}
