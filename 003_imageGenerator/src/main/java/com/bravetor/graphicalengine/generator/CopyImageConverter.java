/*
 * Decides for each image whether to pass its input bytes through unchanged. Images that declare an
 * output format are declined and left for later handling. All other images are streamed from their
 * input data to the output in 1024-byte chunks.
 */
package com.bravetor.graphicalengine.generator;

import com.bravetor.tool.ui.generator.Image;
import com.bravetor.tool.ui.generator.ImageConverter;

import imageGenerator.ImageDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CopyImageConverter implements ImageConverter {

	@Override
	public String getOutputFileExtension() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * One buffer per converter instance, reused by every generate call.
	 */
	private final byte[] buffer = new byte[1024];

	@Override
	public final boolean generate(Image img, OutputStream out) throws IOException {
		ImageDescriptor image = (ImageDescriptor) img;
		// Returning false means nothing was written to out for this image.
		if (image.hasOutputFormat()) {
			// will be handled after
			return false;
		} else {
			// just copy the input data
			InputStream in = image.getInputData();
			int read = in.read(buffer);
			while (read != -1) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}
			return true;
		}
	}

}
