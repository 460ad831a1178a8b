package garroRio;

/**
 * Qualified type name
 */
public final class TypeName extends TypeDeclaration {

/**
 * Creates an AST node.
 * @param qualifiedName qualified name
 */
/** Superclass */
public Table superclass;

/** Constructors; <code>null</code> for an interface */
public Constructor[] constructors;

public TypeName (char[][] qualifiedName) {
	super(qualifiedName);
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
