package garroRio;

public abstract class garroRioAbstractComponent extends ScriptNode {
	/**
	 * Creates an empty string value when the class is loaded.
	 */
	static {
		new LiteralValue("");
	}
}
