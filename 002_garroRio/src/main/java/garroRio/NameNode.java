package garroRio;

public final class NameNode extends AstNode {
	
	public NameBinding source;
	public char[][] parts;
	public char[] name;
	public AstNode body;
	
	public NameNode(final NameBinding source, final AstNode body) {
		this.source = source;
		this.body = body;
		name = source.name;
		if (!source.isLocal()) parts = source.declaringType.rows;
	}
	
	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
