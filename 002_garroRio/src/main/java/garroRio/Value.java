package garroRio;

/**
 * A value in an Ant script: a literal, a property reference or their concatenation.
 */
public abstract class Value extends ScriptNode {
}
