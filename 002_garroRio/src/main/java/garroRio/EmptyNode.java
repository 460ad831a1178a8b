/*
 * Tree node with no fields that dispatches itself to the visitor's overload for its own type.
 */
package garroRio;

public final class EmptyNode extends AstNode {
	
	public EmptyNode() {}

	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
