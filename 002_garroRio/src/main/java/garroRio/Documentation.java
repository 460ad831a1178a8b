package garroRio;

/**
 * Abstract syntax tree node for documentation
 */
public abstract class Documentation extends Member {
}
