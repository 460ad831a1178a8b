package imageGenerator;

/**
 * Thrown when an option is given an invalid value.
 */
public class OptionException extends ErrorMessage {

	public OptionException(String value) {
		setCode(7).withArgument(value);
	}
}
