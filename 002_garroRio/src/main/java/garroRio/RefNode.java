package garroRio;

public final class RefNode extends AstNode {
	
	public VariableBinding ref;
	
	public RefNode(final VariableBinding ref) {
		this.ref = ref;
	}

	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
