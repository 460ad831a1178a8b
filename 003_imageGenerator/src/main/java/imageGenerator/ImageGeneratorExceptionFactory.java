package imageGenerator;

/**
 * An implementation of {@link GeneratorExceptionFactory} for the 'image generator' component.
 */
public final class ImageGeneratorExceptionFactory extends GeneratorExceptionFactory {

	@Override
	public final ErrorMessage createException(int messageNumber, int errorCode, boolean warning) {
		// Every exception this factory builds carries the image generator header and message list.
		return SimpleGeneratorException.create(messageNumber, errorCode, warning);
	}

}
