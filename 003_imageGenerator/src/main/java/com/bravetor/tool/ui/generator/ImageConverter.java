package com.bravetor.tool.ui.generator;

import java.io.IOException;
import java.io.OutputStream;

public interface ImageConverter {
	/**
	 * Called for each image to generate
	 * @param image the image to generate
	 * @param bos the OutputStream to write to
	 * @return true if the image was generated otherwise false 
	 * @throws IOException if an I/O error occurs
	 */
	public boolean generate(Image image, OutputStream bos) throws IOException;
	
	/**
	 * @return the generated output file extension, ie png, bmp
	 */
	public String getOutputFileExtension();
	
}
