/*
 * Decodes an image with ImageIO in canRead and serves its size and ARGB pixels from the result;
 * stride, header and color conversion pass values through unchanged.
 */
package com.bravetor.tool.ui.generator;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads the images that Java ImageIO decodes (PNG, BMP, GIF, JPEG).
 */
public class BufferedImageLoader implements MicroUIRawImageGeneratorExtension {
	private BufferedImage image;

	@Override
	public boolean canRead(Image img) {
		try {
			// ImageIO.read returns null when no reader fits the data, so an unsupported format and
			// an I/O failure both make canRead return false.
			this.image = ImageIO.read(img.getInputData());
		} catch (IOException e) {
			this.image = null;
		}
		return this.image != null;
	}

	@Override
	public int getWidth() {
		// Valid only after canRead returned true; otherwise image is null.
		return this.image.getWidth();
	}

	@Override
	public int getHeight() {
		return this.image.getHeight();
	}

	@Override
	public int get(int x, int y) {
		return this.image.getRGB(x, y);
	}

	@Override
	public int getStride(int size) {
		return size;
	}

	@Override
	public byte[] getOptionalHeader() {
		return null;
	}

	@Override
	public int convertARGBColorToDisplayColor(int argb) {
		return argb;
	}
}
