package garroRio;

/**
 * XML prolog AST node
 */
public final class DocType extends Node {

/** XML declaration */
public XmlDecl xmlDecl;

/**
 * Creates a new <code>DocType</code> object.
 */
public DocType (int line, int column, XmlDecl xmlDecl) {
	super (line, column);
	this.xmlDecl=xmlDecl;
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
