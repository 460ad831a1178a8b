/*
 * Packs each 24-bit display color into one 16-bit RGB565 value, written as a char.
 */
package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Writes pixels as RGB565, 16 bits per pixel.
 */
public final class imageGeneratorRgb565 extends GeneratorRaw16 {

	public imageGeneratorRgb565(final MicroUIRawImageGeneratorExtension extension) {
		super(extension);
	}

	@Override
	public final int getFormat() {
		return 4;
	}

	@Override
	protected final int writeColor(final byte[] data, int index, final int displayColor) {
		// conversion from 24bits to 16bits
		final char cRed5 = (char) ((displayColor & 0xF80000) >> 8);
		final char cGreen6 = (char) ((displayColor & 0x00FC00) >> 5);
		final char cBlue5 = (char) ((displayColor & 0x0000F8) >> 3);
		// Keeps the top 5, 6 and 5 bits of red, green and blue, so 0xFF8040 gives 0xF800 | 0x0400
		// | 0x0008 = 0xFC08.
		final char rgb16 = (char)(cRed5 | cGreen6 | cBlue5);
		imageGeneratorUtils.writeChar(data, rgb16, index);
		// Returns the offset just past the two written bytes, where the next pixel goes.
		index += Character.BYTES;
		return index;
	}

	@Override
	protected final boolean isAllOpaque() {
		// Always reported as opaque.
		return true;
	}

}
