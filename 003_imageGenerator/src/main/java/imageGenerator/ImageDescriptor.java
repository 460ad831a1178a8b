package imageGenerator;

import com.bravetor.tool.ui.generator.Image;

import java.io.BufferedInputStream;

/**
 * Image descriptor. It is built from the description of the image
 */
public final class ImageDescriptor implements Image {
	// fields
	/** The image source. */
	private final ResourceEntry generator;
	/** Loader of the image data. */
	private final imageGeneratorSource converter;
	/** The output format (an empty output format stands for "none"). */
	private final String outputFormat;
	/** The post-processor options. */
	private final String[] options;
	/** If the image has been consumed during the generation phase. */
	private boolean consumed;

	/**
	 * Build an ImageDescriptor.
	 *
	 * @param generator the image source
	 * @param converter the loader of the image data
	 * @param format the wanted output format
	 * @param options the additional options
	 */
	public ImageDescriptor(ResourceEntry generator, imageGeneratorSource converter, String format, String[] options) {
		this.generator = generator;
		this.converter = converter;
		this.outputFormat = format.toUpperCase();
		this.options = options;
	}

	@Override
	public final BufferedInputStream getInputData() {
		return new BufferedInputStream(this.converter.openStream(imageGeneratorSupport.normalizePath(this.generator)));
	}

	@Override
	public final String[] getOptions() {
		return this.options;
	}

	/**
	 * Checks whether an output format has been set.
	 *
	 * @return true if an output format was specified in the description, false otherwise.
	 */
	public final boolean hasOutputFormat() {
		return !this.getOutputFormat().equals("");
	}

	@Override
	public final String getOutputFormat() {
		return this.outputFormat;
	}

	/**
	 * Returns the source which provides the pixels.
	 *
	 * @return the source which provides the pixels
	 */
	public final ResourceEntry getGenerator() {
		return this.generator;
	}

	/**
	 * Returns if the image has been consumed during the generation phase.
	 *
	 * @return <code>true</code> if the image has been consumed, <code>false</code> otherwise
	 */
	public final boolean isConsumed() {
		return this.consumed;
	}

	/**
	 * Returns the name of the image.
	 *
	 * @return the name of the image
	 */
	public final String getName() {
		return imageGeneratorSupport.normalizePath(this.generator);
	}

	/**
	 * Marks the image as consumed.
	 */
	public final void markConsumed() {
		this.consumed = true;
	}
}
