/*
 * Tree node for a task with a name, qualified parts, an optional initializer, a body and a
 * settable kind. Three constructors fill these from a method, from raw arrays or from a table, and
 * the table form delegates to the array form.
 */
package garroRio;

public final class TaskNode extends AstNode {
	
	public char[][] parts;
	public char[] name;
	public AstNode initializer;
	public AstNode[] body;
	/**
	 * Stays 0 until setKind is called, because none of the constructors sets it.
	 */
	public int kind;

	public TaskNode(final Method ctor, final AstNode parent, final AstNode[] body) {
		// Tasks built from a method never carry an initializer.
		this.initializer = null;
		this.body = body;
		this.name = ctor.selector;
		// The parts come from the declaring type's qualified name, and the name comes from the
		// method's selector.
		this.parts = ctor.declaringType.qualifiedName;
	}
	
	public TaskNode(final char[] name, char[][] parts, final AstNode initializer, final AstNode[] body) {
		this.initializer = initializer;
		this.body = body;
		this.name = name;
		this.parts = parts;
	}

	public TaskNode(final char[] name, Table source, final AstNode initializer, final AstNode[] body) {
		// Uses the table's rows as the parts.
		this(name, source.rows, initializer, body);
	}

	public final int getKind() {
		return kind;
	}

	public final void setKind(final int kind) {
		this.kind = kind;
	}

	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
