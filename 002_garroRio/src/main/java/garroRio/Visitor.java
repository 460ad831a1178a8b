/*
 * Declares one callback per script node kind on top of those from ScriptVisitor; AntToXml
 * implements each of them to build Ant XML.
 */
package garroRio;

public abstract interface Visitor extends ScriptVisitor
{
  /**
   * The shown implementations visit the children of a sequence: AntToXml in order and
   * CallChainWalker in reverse.
   */
  public abstract void visitSequence(Sequence sequence);

  public abstract void visitFileset(FilesetNode filesetNode);

  public abstract void visitTemp(TempExpression tempExpression);

  /**
   * AntToXml answers this by gathering the nodes of the target's body and passing them to
   * writePair.
   */
  public abstract void emitCall(Target target);

  public abstract void visitExpressionRef(ExpressionRef expressionRef);

  public abstract void visitExpressionHolder(ExpressionHolder expressionHolder);

  public abstract void visitLiteral(LiteralExpression literalExpression);

  public abstract void visitMove(Move move);

  public abstract void visitTaskElement(TaskElement taskElement);

  public abstract void visitValueNode(ValueNode valueNode);

  public abstract void visitTargetAttribute(TargetAttribute targetAttribute);

  public abstract void visitHolderStep(HolderStep holderStep);

  public abstract void visitCharsNode(CharsNode charsNode);
}
