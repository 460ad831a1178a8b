package imageGenerator;

import com.bravetor.tool.ui.generator.MicroUIRawImageGeneratorExtension;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Generates a "DirectIndex", index (color) model based MicroUI raw image from a BufferedImage.
 */
public abstract class GeneratorRawI extends imageGeneratorBase {

	/** The color models cache. */
	private static IndexColorModel[] colorModels;

	/** The intermediary buffered image that will allow to get the pixels index. */
	private final BufferedImage image;

	/** The graphics used to paint the intermediary buffered image. */
	private final Graphics graphics;

	/** The number of bits for one color index, supported values are 1, 2, 4 or 8. */
	protected final int bpp;

	/**
	 * Build a GeneratorRawI.
	 *
	 * @param source the source image provider
	 * @param bpp the number of bits for one color index
	 */
	public GeneratorRawI(MicroUIRawImageGeneratorExtension source, int bpp) {
		super(source);
		this.bpp = bpp;
		// associate intermediary image to the index (color) model
		this.image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_BYTE_INDEXED, createColorModel());
		this.graphics = this.image.getGraphics();
	}

	@Override
	public final void writeTo(OutputStream stream) throws IOException {
		super.writeTo(stream);
		// close the graphics used to paint the intermediate image
		this.graphics.dispose();
	}

	/**
	 * Get the pixel at specified coordinates.
	 */
	@Override
	protected final int getPixel(int x, int y) {
		// 1) calculate transparency
		this.graphics.setColor(Color.WHITE);
		this.graphics.fillRect(0, 0, 1, 1);
		this.graphics.setColor(new Color(super.getPixel(x, y), true));
		this.graphics.fillRect(0, 0, 1, 1);
		int transparencyGrayscale = 255 - (this.image.getRGB(0, 0) & 0xFF);
		this.allOpaque &= imageGeneratorUtils.isFullByte((byte) transparencyGrayscale);
		return transparencyGrayscale;
	}

	// inner methods
	/**
	 * Create an IndexColorModel matching the number of bits per pixel.
	 *
	 * @return the color model
	 */
	private IndexColorModel createColorModel() {
		int index = (this.bpp == 8) ? 3 : this.bpp >> 1;
		if (colorModels == null) {
			colorModels = new IndexColorModel[4];
		}
		if (colorModels[index] == null) {
			final int size = 1 << this.bpp; // @formatter:off
			byte step = (byte) imageGeneratorUtils.levelScale(this.bpp);
			byte level = (byte) 0xFF;
			byte[] levels = new byte[size]; // @formatter:on
			for (int i = size; --i >= 0; level -= step) {
				levels[i] = level;
			}
			// 1) create color model
			colorModels[index] = new IndexColorModel(this.bpp, size, levels, levels, levels);
		}
		return colorModels[index];
	}
}
