package garroRio;

/**
 * Java Modifiers Abstract Syntax Tree node
 */
public final class Modifiers extends Tree {

public static final int DEFAULT_FLAGS=32;

public static final int MAX_FLAGS=32;

/** Modifier flags */
public int flags;

/**
 * Creates an AST node.
 * @param flags flags
 */
public Modifiers (int flags) {
	this.flags=flags;
}

/**
 * Creates an AST node.
 */
public Modifiers () {
}

/**
 * Gets public static modifiers.
 * @return the modifiers.
 */
public static Modifiers publicStatic () {
	return new Modifiers(9);
}

/**
 * Gets public modifiers.
 * @return the modifiers.
 */
public static Modifiers publicOnly () {
	return new Modifiers(1);
}

/**
 * Gets no modifiers.
 * @return the modifiers.
 */
public static Modifiers noModifiers () {
	return new Modifiers(0);
}
/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (NodeVisitor visitor) {
	visitor.visit(this);
}

}
