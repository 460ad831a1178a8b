/*
 * Builds indexed images whose palette stores four bytes per entry, with pixels written through a
 * GeneratorRawRGBA8888. mapIndex keeps the whole pixel value, alpha included, so colors that
 * differ only in alpha get separate entries.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.util.HashMap;

/**
 * Use a palette of 4-bytes colors.
 */
public final class imageGeneratorPalette32 extends imageGeneratorIndexedPalette {

	/**
	 * Create an indexed image instruction.
	 * 
	 * @param extension application extension
	 */
	public imageGeneratorPalette32(final MicroUIRawImageGeneratorExtension extension) {
		super(extension, new GeneratorRawRGBA8888(extension));
	}

	@Override
	protected final byte getIndexBits() {
		return 32;
	}

	@Override
	public final int getFormat() {
		return 10;
	}

	@Override
	protected final int mapIndex(final int pixel) {
		return pixel ;
	}

	@Override
	protected final byte[] buildPalette(final HashMap<Integer, Integer> index2color) {
		final int paletteSize = index2color.size();
		// Four bytes per entry: three colors give 3*32/8 = 12 bytes, and entry 2 starts at offset
		// 8.
		final byte[] palette = new byte[(paletteSize * Integer.SIZE) / Byte.SIZE];
		for (int i = -1; ++i < paletteSize;) {
			imageGeneratorUtils.writeInt32(palette, index2color.get(i), i * Integer.BYTES);
		}
		return palette;
	}

	@Override
	protected final int countPaletteEntries(final byte[] palette) {
		// Reverses that sizing, since 12 bytes * 8 / 32 = 3 entries.
		return palette.length * Byte.SIZE / Integer.SIZE;
	}

}
