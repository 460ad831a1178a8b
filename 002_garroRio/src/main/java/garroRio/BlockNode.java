package garroRio;

public final class BlockNode extends CompositeNode {
	
	public AstNode[] children;
	
	public BlockNode(final AstNode[] children, final TypeBinding source) {
		super(source, null);
		this.children = children;
	}
	
	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
