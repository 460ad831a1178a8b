/*
 * Step that carries an expression as its target and is handed to visitors through
 * visitExpressionHolder.
 */
package garroRio;

public final class ExpressionHolder extends Step
{
  public Expression target;

  public ExpressionHolder(Expression e)
  {
    target = e;
  }

  @Override
  public final void accept(Visitor v) {
    v.visitExpressionHolder(this);
  }
}
