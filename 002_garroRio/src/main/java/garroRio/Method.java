package garroRio;

/**
 * Java Method Abstract Syntax Tree node
 */
public final class Method extends AbstractMethod {

/** Return type */
public Table returnType;

/**
 * Creates an AST node.
 * @param declaringType declaring type
 * @param modifiers modifiers
 * @param name name
 * @param parameters parameters
 * @param returnType return type
 * @param statements statements
 */
public Method (TypeDeclaration declaringType, 
	Modifiers modifiers, 
	char[] name, 
	Parameter[] parameters, 
	Table returnType, 
	Member[] statements) {
	super(declaringType, name);
	super.initialize(modifiers, parameters, statements);
	this.returnType=returnType;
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
