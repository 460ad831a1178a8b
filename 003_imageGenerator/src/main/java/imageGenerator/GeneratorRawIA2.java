package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectIndexedAlpha2" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawIA2 extends imageGeneratorBase implements imageGeneratorDisplayColorSource {
	// fields
	/** The color model. */
	private imageGeneratorBitPacker encoder;

	/**
	 * Build a GeneratorRawIA2.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawIA2(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getFormat() {
		return 18;
	}

	@Override
	protected final int computeDataSize() {
		return getEncoder().computeSize();
	}

	@Override
	public final byte[] encodePixels() {
		return getEncoder().pack(this, getStride());
	}

	@Override
	public final int getDisplayColor(int x, int y) {
		int pixel = getPixel(x, y);
		// @formatter:off
		return (imageGeneratorUtils.isOpaque(pixel) ? 2 : 0) |
				imageGeneratorUtils.quantize((byte) imageGeneratorUtils.toGray(pixel), 1);
		// @formatter:on
	}

	// inner methods
	/**
	 * Returns the color model.
	 *
	 * @return the color model
	 */
	private synchronized imageGeneratorBitPacker getEncoder() {
		if (this.encoder == null) {
			this.encoder = new imageGeneratorBitPacker(getWidth(), getHeight(), 2);
		}
		return this.encoder;
	}
}
