package garroRio;

public final class LeafNode extends AstNode {
	
	public LeafNode() {}

	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
