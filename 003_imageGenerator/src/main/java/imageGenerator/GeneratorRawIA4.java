package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectIndexedAlpha4" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawIA4 extends imageGeneratorBase implements imageGeneratorDisplayColorSource {
	// fields
	/** The color model. */
	private imageGeneratorBitPacker encoder;

	/**
	 * Build a GeneratorRawIA4.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawIA4(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getFormat() {
		return 17;
	}

	@Override
	protected final boolean isOpaque(int pixel) {
		return imageGeneratorUtils.isFullByte((byte) (pixel >> (Integer.SIZE - 2)));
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
		// the two highest alpha bits become the two highest bits of the index
		return ((pixel >> 28) & 0xC) |
				imageGeneratorUtils.quantize((byte) imageGeneratorUtils.toGray(pixel), 2);
	}

	// inner methods
	/**
	 * Returns the color model.
	 *
	 * @return the color model
	 */
	private synchronized imageGeneratorBitPacker getEncoder() {
		if (this.encoder == null) {
			this.encoder = new imageGeneratorBitPacker(getWidth(), getHeight(), 4);
		}
		return this.encoder;
	}
}
