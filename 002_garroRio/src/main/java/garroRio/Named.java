package garroRio;

/**
 * Interface for accessing AST nodes by name
 */
public interface Named {

/**
 * Gets the name of the object.
 * @return the name.
 */
public char[] getName();
}
