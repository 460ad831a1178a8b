package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectRGBA8888" MicroUI raw image from a BufferedImage.
 */
public final class GeneratorRawRGBA8888 extends GeneratorRawDirect {
	/**
	 * Build a GeneratorRawRGBA8888.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawRGBA8888(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getFormat() {
		return 2;
	}

	@Override
	public final int getDisplayDepth() {
		return Integer.SIZE;
	}

	@Override
	protected final int writeColor(byte[] buffer, int i, int pixel) {
		imageGeneratorUtils.writeInt32(buffer, pixel, i);
		return i + 4;
	}
}
