/*
 * Encodes each source pixel as one byte whose high nibble is the top four alpha bits and whose low
 * bits come from the pixel's gray level passed through imageGeneratorUtils.quantize; packPixels
 * walks the image and calls writePixel for each pixel.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectA4" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawA4 extends imageGeneratorBase implements imageGeneratorPixelWriter {
	/**
	 * Build a GeneratorRawA4.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawA4(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getFormat() {
		return 16;
	}

	@Override
	protected final boolean isOpaque(int pixel) {
		// The shift is sign-extending, so any alpha from 0xF0 up leaves 0xFF in the low byte;
		// lower alphas do not.
		return imageGeneratorUtils.isFullByte((byte) (pixel >> 28));
	}

	@Override
	public final byte[] encodePixels() {
		return imageGeneratorSupport.packPixels(this, getWidth(), getHeight(), getStride());
	}

	@Override
	public final int getDisplayDepth() {
		return Byte.SIZE;
	}

	@Override
	public final int writePixel(byte[] buffer, int i, int x, int y) {
		// The mask (pixel >> 24 & 0xF0) keeps the alpha's high nibble; for example, alpha 0xC8
		// gives 0xC0. Each pixel fills one byte, so the next index is i + 1.
		int pixel = getPixel(x, y);
		// @formatter:off
		buffer[i] = (byte) ((pixel >> 24 & 0xF0) |
				imageGeneratorUtils.quantize((byte) imageGeneratorUtils.toGray(pixel), 4));
		// @formatter:on
		return i + 1;
	}
}
