/*
 * Abstract node type that adds only a protected no-argument constructor.
 */
package garroRio;

public abstract class garroRioAbstractDefinition extends garroRioNode {
	/**
	 * Constructor.
	 */
	protected garroRioAbstractDefinition() {
		super();
	}
}
