package garroRio;

public final class TaskNode extends AstNode {
	
	public char[][] parts;
	public char[] name;
	public AstNode initializer;
	public AstNode[] body;

	public TaskNode(final MethodBinding ctor, final AstNode parent, final AstNode[] body) {
		this.initializer = null;
		this.body = body;
		this.name = ctor.selector;
		this.parts = ctor.declaringType.qualifiedName;
	}
	
	public TaskNode(final char[] name, char[][] parts, final AstNode initializer, final AstNode[] body) {
		this.initializer = initializer;
		this.body = body;
		this.name = name;
		this.parts = parts;
	}

	public TaskNode(final char[] name, TypeBinding source, final AstNode initializer, final AstNode[] body) {
		this(name, source.rows, initializer, body);
	}

	public final void accept(final AstVisitor visitor) {
		visitor.visit(this);
	}

}
