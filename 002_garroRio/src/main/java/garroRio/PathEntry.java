package garroRio;

/**
 * An element of an Ant path declaration.
 */
public abstract class PathEntry extends ScriptNode {
}
