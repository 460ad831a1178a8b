/*
 * Writes each display color as three bytes through imageGeneratorUtils.writeInt24 and reports a
 * 24-bit depth; imageGeneratorPalette24 also uses it as its pixel writer.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Writes pixels on 24 bits.
 */
public final class imageGeneratorRgb888 extends GeneratorRawDirect {

	public imageGeneratorRgb888(final MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormat() {
		return 3;
	}

	/**
	 * @see imageGeneratorPixelWriter#getDisplayDepth()
	 */
	@Override
	public final int getDisplayDepth() {
		return 24;
	}

	@Override
	protected final int writeColor(final byte[] data, int index, final int displayColor) {
		imageGeneratorUtils.writeInt24(data, displayColor, index);
		// Moves past the three written bytes so the caller writes the next pixel there.
		index += 3;
		return index;
	}

	@Override
	protected final boolean isAllOpaque() {
		// Always reported as opaque.
		return true;
	}

}
