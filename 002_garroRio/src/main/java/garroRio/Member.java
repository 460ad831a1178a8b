package garroRio;

/**
 * Abstract syntax tree node for a type member
 */
public abstract class Member extends Tree {
}
