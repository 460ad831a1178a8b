package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectRGBA1555" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawRGBA1555 extends GeneratorRaw16 {
	/**
	 * Build a GeneratorRawRGBA1555.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawRGBA1555(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getFormat() {
		return 5;
	}

	@Override
	protected final int writeColor(byte[] buffer, int i, int pixel) {
		imageGeneratorUtils.writeChar(buffer, (char) ((imageGeneratorUtils.isOpaque(pixel) ? 32768 : 0) | (pixel & 0xF80000) >> 9 // RED 5 bits 
				| (pixel & 0xF800) >> 6 // GREEN 5 bits
				| (pixel & 0xF8) >> 3), i); // BLUE 5 bits
		return i + 2;
	}
}
