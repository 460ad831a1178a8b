package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "Direct8" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRaw8 extends GeneratorRawI implements imageGeneratorPixelWriter {
	/**
	 * Build a GeneratorRaw8.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRaw8(MicroUIRawImageGeneratorExtension source) {
		super(source, 8);
	}

	@Override
	public final int getFormat() {
		return 8;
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
		buffer[i] = (byte) getPixel(x, y);
		return i + 1;
	}
}
