package garroRio;

public abstract interface Visitor extends ScriptVisitor
{
  public abstract void visitSequence(Sequence paramSequence);

  public abstract void visitFileset(FilesetNode paramFilesetNode);

  public abstract void visitTemp(TempExpression paramTempExpression);

  public abstract void emitCall(Target paramTarget);

  public abstract void visitExpressionRef(ExpressionRef paramExpressionRef);

  public abstract void visitExpressionHolder(ExpressionHolder paramExpressionHolder);

  public abstract void visitLiteral(LiteralExpression paramLiteralExpression);

  public abstract void visitMove(Move paramMove);

  public abstract void visitTaskElement(TaskElement paramTaskElement);

  public abstract void visitValueNode(ValueNode paramValueNode);

  public abstract void visitTargetAttribute(TargetAttribute paramTargetAttribute);

  public abstract void visitHolderStep(HolderStep paramHolderStep);

  public abstract void visitCharsNode(CharsNode paramCharsNode);
}
