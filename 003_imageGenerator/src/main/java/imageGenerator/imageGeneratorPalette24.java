/*
 * Builds indexed images with a 24-bit color palette and hands pixel output to an
 * imageGeneratorRgb888. mapIndex keys each pixel by imageGeneratorUtils.stripAlpha of its value.
 * buildPalette packs the index-to-color map at three bytes per entry, and countPaletteEntries gets
 * the entry count back from that length.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.util.HashMap;

/**
 * Use a palette of 3-bytes colors.
 */
public final class imageGeneratorPalette24 extends imageGeneratorIndexedPalette {

	/**
	 * Create an indexed image instruction.
	 * 
	 * @param extension application extension
	 */
	public imageGeneratorPalette24(final MicroUIRawImageGeneratorExtension extension) {
		super(extension, new imageGeneratorRgb888(extension));
	}

	@Override
	protected final byte getIndexBits() {
		return 24;
	}

	@Override
	public final int getFormat() {
		return 9;
	}

	@Override
	protected final int mapIndex(final int pixel) {
		return imageGeneratorUtils.stripAlpha(pixel);
	}

	@Override
	protected final byte[] buildPalette(final HashMap<Integer, Integer> index2color) {
		final int paletteSize = index2color.size();
		// Five colors give 5*24/8 = 15 bytes, with entry 2 at offset 6; countPaletteEntries
		// reverses this, since 15*8/24 = 5.
		final byte[] palette = new byte[(paletteSize * 24) / Byte.SIZE];
		// Keys must run from 0 to size-1: a missing key returns null, which throws when it is
		// unboxed for writeInt24.
		for (int i = -1; ++i < paletteSize;) {
			imageGeneratorUtils.writeInt24(palette, index2color.get(i), i * 3);
		}
		return palette;
	}

	@Override
	protected final int countPaletteEntries(final byte[] palette) {
		return palette.length * Byte.SIZE / 24;
	}

	@Override
	protected final boolean isAllOpaque() {
		// Always reported as opaque.
		return true;
	}

}
