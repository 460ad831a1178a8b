package garroRio;

public final class EmptyNode extends AstNode {
	
	public EmptyNode() {}

	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
