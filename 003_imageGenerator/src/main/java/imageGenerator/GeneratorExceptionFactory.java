package imageGenerator;

/**
 * Creates the messages of a generator; implementations are found as services.
 */
public abstract class GeneratorExceptionFactory {

	/**
	 * Creates a message.
	 *
	 * @param messageNumber the message number to print
	 * @param errorCode the error code
	 * @param warning indicates if the message is a warning instead of an error
	 * @return the message
	 */
	public abstract ErrorMessage createException(int messageNumber, int errorCode, boolean warning);
}
