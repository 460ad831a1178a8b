package garroRio;

public abstract class garroRioAbstractComponent extends garroRioComponent {
	/**
	 * Creates an empty string value when the class is loaded.
	 */
	static {
		new garroRioStringValue("");
	}
}
