package garroRio;

/**
 * Typed XML AST node
 */
public final class TypedNode extends Node {

/** Node type */
public NodeType type;

/**
 * Creates a new <code>TypedNode</code> object.
 */
public TypedNode (int line, int column, NodeType type) {
	super (line, column);
	this.type=type;
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (XmlVisitor visitor) {
	visitor.visitProlog(this);
}

}
