/*
 * Tree node attaching a kind table to a value node, and the constructor takes the value before the
 * kind.
 */
package garroRio;

public final class TypedValue extends AstNode {
	
	public Table kind;
	public AstNode value;
	
	public TypedValue(AstNode value, Table kind) {
		this.value = value;
		this.kind = kind;
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
