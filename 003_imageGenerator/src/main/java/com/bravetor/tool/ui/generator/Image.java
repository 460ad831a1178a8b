package com.bravetor.tool.ui.generator;

import java.io.BufferedInputStream;

public interface Image {

	/**
	 * Returns the complete input stream of the image.
	 *
	 * @return the input data stream, never <code>null</code>
	 */
	BufferedInputStream getInputData();

	/**
	 * Returns the image output format.
	 *
	 * @return the image output format, a non-<code>null</code> string
	 */
	String getOutputFormat();

	/**
	 * Returns the image options.
	 *
	 * @return the image options, a non-<code>null</code> array
	 */
	String[] getOptions();
}
