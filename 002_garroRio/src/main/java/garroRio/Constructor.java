package garroRio;

/**
 * Java Constructor Abstract Syntax Tree node
 */
public final class Constructor extends AbstractMethod {

/**
 * Creates an AST node.
 * @param declaringType declaring type
 * @param modifiers modifiers
 * @param mName name
 * @param parameters parameters
 * @param statements statements
 */
public Constructor (TypeDeclaration declaringType, 
	Modifiers modifiers, 
	char[] mName, 
	Parameter[] parameters, 
	Member[] statements) {
	super(declaringType, mName);
	initialize(modifiers, parameters, statements);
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
