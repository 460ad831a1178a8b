/*
 * Tree node naming a variable, which copies the variable's name and, for non-local variables, the
 * element type's rows into parts.
 */
package garroRio;

public final class NameNode extends AstNode {
	
	public Variable source;
	public char[][] parts;
	public char[] name;
	public AstNode body;
	
	public NameNode(final Variable source, final AstNode body) {
		this.source = source;
		this.body = body;
		name = source.name;
		// For a local variable parts stays null, so readers must check it before use.
		if (!source.isLocal()) parts = source.elementType.rows;
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
