package garroRio;

public abstract class garroRioAbstractDefinition extends garroRioDefinition {
	/**
	 * Constructor.
	 */
	protected garroRioAbstractDefinition() {
		super();
	}
}
