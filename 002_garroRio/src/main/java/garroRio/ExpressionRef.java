/*
 * Step that points at an expression target and is handed to visitors through visitExpressionRef.
 */
package garroRio;

public final class ExpressionRef extends Step
{
  public Expression target;

  public ExpressionRef(Expression e)
  {
    target = e;
  }

  @Override
  public final void accept(Visitor v)
  {
    v.visitExpressionRef(this);
  }
}
