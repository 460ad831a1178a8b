/*
 * Callback interface for walking script elements, where each shown element's accept method calls
 * exactly one of these methods for its own type.
 */
package garroRio;

public interface ScriptVisitor {
	void visitPair(Pair e);
	void visitAttribute(AntAttribute e);
	void visitTask(PlainElement child);
	void visitTaskStatement(TaskStatement child);
	void visitSequence(ConcatValue r);
	void visitText(LiteralValue r);
	void appendPropertyRef(PropertyRef r);
	void visitExpression(Fileset e);
	void visitScope(Scope e);
	void writeProject(Project project);
}
