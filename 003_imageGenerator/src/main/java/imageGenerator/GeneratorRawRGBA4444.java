package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectRGBA4444" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawRGBA4444 extends GeneratorRaw16 {
	/**
	 * Build a GeneratorRawRGBA4444.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawRGBA4444(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getFormat() {
		return 6;
	}

	@Override
	protected final boolean isOpaque(int pixel) {
		return imageGeneratorUtils.isFullByte((byte) (pixel >> 28)); // 4 bits
	}

	@Override
	protected final int writeColor(byte[] buffer, int i, int pixel) {
		imageGeneratorUtils.writeChar(buffer, // @formatter:off
				(char) ((pixel & 0xF0000000) >> 16 | // Alpha 4 bits
						(pixel & 0xF00000) >> 12 | // RED 4 bits
						(pixel & 0xF000) >> 8 | // GREEN 4 bits
						(pixel & 0xF0) >> 4), // BLUE 4 bits
				i); // @formatter:on
		return i + 2;
	}
}
