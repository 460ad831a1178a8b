package garroRio;

/**
 * Java Parameter Abstract Syntax Tree node
 */
public final class Parameter extends AbstractVariable {

/**
 * Creates an AST node.
 * @param type type
 * @param name name
 * @param modifiers modifiers
 */
public Parameter (Table type, 
	char[] name, 
	Modifiers modifiers) {
	super(modifiers, type, name);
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
