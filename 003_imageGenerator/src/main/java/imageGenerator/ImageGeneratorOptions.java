package imageGenerator;

import java.util.Properties;

/**
 * Options of the image generator.
 */
public final class ImageGeneratorOptions extends GeneratorOptions {
	// fields
	/** Target CPU endianness ("little" or "big"). */
	public String endianness;
	/** The number of bit per pixel. */
	public String bpp;
	/** The pixel format. */
	public String pixelFormat;
	/** Default layout ("line" or "column"). */
	public String layout;
	/** The byte order. */
	public String byteOrder;
	public String option;

	/**
	 * Build an ImageGeneratorOptions.
	 */
	public ImageGeneratorOptions() {
		new Properties();
	}

	@Override
	public final boolean setOption(String key, String value) {
		boolean processed = true;
		if (key.equals("-endianness")) {
			this.endianness = value;
		} else if (key.equals("-bpp")) {
			this.bpp = value;
		} else if (key.equals("-pixel")) {
			this.pixelFormat = value;
		} else if (key.equals("-layout")) {
			this.layout = value;
		} else if (key.equals("-byte")) {
			this.byteOrder = value;
		} else {
			// The key has not been recognized
			super.setOption(key, value);
			processed = false;
		}
		return processed;
	}
}
