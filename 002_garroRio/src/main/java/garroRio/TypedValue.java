package garroRio;

public final class TypedValue extends AstNode {
	
	public TypeBinding kind;
	public AstNode value;
	
	public TypedValue(AstNode value, TypeBinding kind) {
		this.value = value;
		this.kind = kind;
	}
	
	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
