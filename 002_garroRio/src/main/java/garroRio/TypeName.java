package garroRio;

/**
 * Qualified type name
 */
public final class TypeName extends TypeDeclaration {

/**
 * Creates an AST node.
 * @param qualifiedName qualified name
 */
public TypeName (char[][] qualifiedName) {
	super(qualifiedName);
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (TreeVisitor visitor) {
	visitor.visit(this);
}

}
