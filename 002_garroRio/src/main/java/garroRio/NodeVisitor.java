package garroRio;

public abstract class NodeVisitor {
	
	public abstract void visit(Unit unit);
	public abstract void visit(Expression expression);
	public abstract void visit(Initializer initializer);
	public abstract void visit(Field field);
	public abstract void visit(ClassDeclaration classDeclaration);
	public abstract void visit(Import importDeclaration);
	public abstract void visit(Dimension dimension);
	public abstract void visit(Constructor constructor);
	public abstract void visit(Parameter parameter);
	public abstract void visit(Block block);
	public abstract void visit(Binary binary);
	public abstract void visit(Unary unary);
	public abstract void visit(Cast cast);
	public abstract void visit(Assign assign);
	public abstract void visit(NewExpression newExpression);
	public abstract void visit(Conditional conditional);
	public abstract void visit(Statement statement);
	public abstract void visit(Index index);
	public abstract void visit(Call call);
	public abstract void visit(Name name);
	public abstract void visit(Literal literal);
	public abstract void visit(Throw throwStatement);
	
}
