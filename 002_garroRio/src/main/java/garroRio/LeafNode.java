/*
 * Tree node with no fields, which AssignNode accepts as an assignment target.
 */
package garroRio;

public final class LeafNode extends AstNode {
	
	public LeafNode() {}

	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
