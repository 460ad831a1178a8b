package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectRGB" MicroUI raw image from a BufferedImage.
 */
public abstract class GeneratorRaw16 extends GeneratorRawDirect {
	/**
	 * Build a GeneratorRaw16.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRaw16(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final int getDisplayDepth() {
		return Short.SIZE;
	}

	@Override
	protected final int computeDataSize() {
		return imageGeneratorUtils.selectByByteLayout(imageGeneratorUtils.alignUp(getWidth(), 2), imageGeneratorUtils.alignUp(getHeight(), 2));
	}
}
