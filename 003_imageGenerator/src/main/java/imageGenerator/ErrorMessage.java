package imageGenerator;

/**
 * A message reported to the end-user: an error or a warning, with a code (the index of its text in
 * {@link #getMessageList()}) and the arguments that replace the <code>\0</code>..<code>\9</code> marks of that text.
 */
public class ErrorMessage extends RuntimeException {
	/** Index of the message in the message list. */
	public int code;
	/** Arguments of the message. */
	public String[] arguments;
	/** <code>true</code> for a warning, <code>false</code> for an error. */
	public boolean warning;

	/**
	 * Builds an error.
	 */
	public ErrorMessage() {
		this(false);
	}

	/**
	 * Builds an error or a warning.
	 *
	 * @param warning <code>true</code> for a warning
	 */
	public ErrorMessage(boolean warning) {
		this.warning = warning;
	}

	/**
	 * Builds a message.
	 *
	 * @param messageNumber the message number to print
	 * @param errorCode the error code
	 * @param warning <code>true</code> for a warning
	 */
	protected ErrorMessage(int messageNumber, int errorCode, boolean warning) {
		this(warning);
		this.code = messageNumber;
	}

	public ErrorMessage setCode(int code) {
		this.code = code;
		return this;
	}

	public ErrorMessage withArgument(String argument) {
		this.arguments = new String[] { argument };
		return this;
	}

	public ErrorMessage notFound(String path) {
		return setCode(2).withArgument(path);
	}

	public ErrorMessage ioError(String path) {
		return setCode(3).withArgument(path);
	}

	public ErrorMessage writeError(String path) {
		return setCode(5).withArgument(path);
	}

	public String getHeader() {
		return "GENERATOR " + (this.warning ? "WARNING" : "ERROR");
	}

	public String[] getMessageList() {
		return GeneratorMessages.getCommonMessages();
	}

	@Override
	public String getMessage() {
		String[] list = getMessageList();
		int index = (this.code >= 0 && this.code < list.length && list[this.code] != null) ? this.code : 0;
		String text = list[index];
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1))) {
				int arg = text.charAt(++i) - '0';
				message.append(this.arguments != null && arg < this.arguments.length ? this.arguments[arg] : "??");
			} else {
				message.append(c);
			}
		}
		return getHeader() + " [M" + this.code + "] - " + message;
	}
}
