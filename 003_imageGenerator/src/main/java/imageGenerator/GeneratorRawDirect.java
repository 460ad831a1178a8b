package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

/**
 * Generates a "DirectRGBA" MicroUI raw image from a BufferedImage.
 */
public abstract class GeneratorRawDirect extends imageGeneratorBase implements imageGeneratorPixelWriter {
	/**
	 * Build a GeneratorRawDirect.
	 *
	 * @param source the source image provider
	 */
	public GeneratorRawDirect(MicroUIRawImageGeneratorExtension source) {
		super(source);
	}

	@Override
	public final byte[] encodePixels() {
		return imageGeneratorSupport.packPixels(this, getWidth(), getHeight(), getStride());
	}

	@Override
	public final int writePixel(byte[] buffer, int i, int x, int y) {
		return writeColor(buffer, i, getPixel(x, y));
	}

	/**
	 * Writes the pixel inside the buffer.
	 *
	 * @param buffer the buffer
	 * @param i the index of the first byte to write in the buffer
	 * @param pixel the pixel
	 * @return the index of the first byte to write for the next pixel.
	 */
	protected abstract int writeColor(byte[] buffer, int i, int pixel);
}
