package garroRio;

/**
 * A statement of an Ant script: a task or a declaration.
 */
public abstract class Declaration extends ScriptNode {
}
