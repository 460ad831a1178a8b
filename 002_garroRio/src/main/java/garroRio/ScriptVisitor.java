package garroRio;

public interface ScriptVisitor {
	void visitPair(Pair e);
	void visitAttribute(AntAttribute e);
	void visitTask(TaskElement child);
	void visitTaskStatement(TaskStatement child);
	void visitSequence(Sequence r);
	void visitText(Text r);
	void appendPropertyRef(PropertyRef r);
	void visitExpression(Expression e);
	void visitScope(Scope e);
	void writeProject(Project project);
}
