package garroRio;

/**
 * Abstract syntax tree node for named definition
 */
public abstract class NamedDefinition extends Definition {

/**
 * Creates a new <code>NamedDefinition</code> object.
 */
public NamedDefinition (Text text, Location location) {
	super (text, location, null);
}

}
