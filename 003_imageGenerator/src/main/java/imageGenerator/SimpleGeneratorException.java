package imageGenerator;

/**
 * An implementation of {@link ErrorMessage} for the image generator.
 */
public final class SimpleGeneratorException extends ErrorMessage {
	/**
	 * Builds a SimpleGeneratorException.
	 */
	public SimpleGeneratorException() {
		// Defaults to an error rather than a warning.
		super(false);
	}

	/**
	 * Build a SimpleGeneratorException.
	 *
	 * @param warning a flag indicating if the exception is a warning
	 */
	public SimpleGeneratorException(boolean warning) {
		super(warning);
	}

	/**
	 * Build a SimpleGeneratorException.
	 *
	 * @param messageNumber the message number to print
	 * @param errorCode the error code
	 * @param warning indicates if the exception is a warning instead of an error
	 */
	private SimpleGeneratorException(int messageNumber, int errorCode, boolean warning) {
		super(messageNumber, errorCode, warning);
	}

	/**
	 * Creates a new instance.
	 *
	 * @param messageNumber the message number to print
	 * @param errorCode the error code
	 * @param warning indicates if the exception is a warning instead of an error
	 * @return the exception
	 */
	public static ErrorMessage create(int messageNumber, int errorCode, boolean warning) {
		return new SimpleGeneratorException(messageNumber, errorCode, warning);
	}

	@Override
	public final String getHeader() {
		// The warning flag picks the header, e.g. "IMAGE GENERATOR WARNING" when it is true.
		return "IMAGE GENERATOR " + (this.warning ? "WARNING" : "ERROR");
	}

	/**
	 * Sets the message reporting an image file listed with two different output formats.
	 *
	 * @param product the path of the image file
	 * @param inputValue the first output format, an empty string standing for the original format
	 * @param cause the second output format, an empty string standing for the original format
	 * @return the current exception
	 */
	public final SimpleGeneratorException setMessages(String product, String inputValue, String cause) {
		// Replaces any earlier code, so this message is always reported with code 17.
		this.code = 17;
		// Empty formats become "original": ("a.png", "", "png") gives {"a.png", "original",
		// "png"}.
		this.arguments = new String[] { product, originalIfEmpty(inputValue), originalIfEmpty(cause) };
		return this;
	}

	/**
	 * Returns <code>original</code> if the given string equals "" or the given string otherwise.
	 *
	 * @param string the string to check
	 * @return the adapted string
	 */
	private static String originalIfEmpty(String string) {
		// Comparing from the literal keeps a null argument from throwing; null is returned
		// unchanged, not replaced.
		if ("".equals(string)) {
			return "original";
		}
		return string;
	}

	@Override
	public final String[] getMessageList() {
		return ImageGeneratorMessages.getMessages();
	}
}
