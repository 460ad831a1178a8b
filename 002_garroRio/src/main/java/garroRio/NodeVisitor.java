/*
 * Abstract visitor with one visit method per node type, so each concrete subclass must handle
 * every kind of node.
 */
package garroRio;

public abstract class NodeVisitor {
	
	public abstract void visit(CompilationUnit unit);
	public abstract void visit(Modifiers modifiers);
	public abstract void visit(Method method);
	public abstract void visit(Variable field);
	public abstract void visit(TypeName classDeclaration);
	/**
	 * Tables use the separately named visitTable rather than a visit overload.
	 */
	public abstract void visitTable(Table dimension);
	public abstract void visit(Constructor constructor);
	public abstract void visit(Parameter parameter);
	public abstract void visit(Javadoc javadoc);
	/**
	 * These overloads are picked by the argument's static type, so a caller holding a general node
	 * reference cannot reach the right one directly.
	 */
	public abstract void visit(BlockNode initializer);
	public abstract void visit(TypedValue value);
	public abstract void visit(AssignNode assign);
	public abstract void visit(ListNode newInstance);
	public abstract void visit(Statement statement);
	/**
	 * IceTeaWriter overrides this to rewrite some calls before writing them.
	 */
	public abstract void visit(TaskNode call);
	public abstract void visit(NameNode name);
	public abstract void visit(RefNode reference);
	public abstract void visit(LeafNode thisReference);
	public abstract void visit(EmptyNode empty);
	public abstract void visit(Literal literal);
}
