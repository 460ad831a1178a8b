package garroRio;

public final class ListNode extends CompositeNode {
	
	public ListNode(final TypeBinding source, final AstNode[] children) {
		super(source, children);
	}
	
	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
