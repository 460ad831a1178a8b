/*
 * Expression whose value is a fixed literal string, handed to visitors through visitLiteral.
 */
package garroRio;

public final class LiteralExpression extends Expression
{
  private LiteralExpression(Expression parent, Value value, boolean inline)
  {
    super(null, value, inline);
  }

  public LiteralExpression(String literal, boolean inline)
  {
    this(null, new LiteralValue(literal), inline);
  }

  @Override
  public final Value getValue()
  {
    // The public constructor leaves parent null, so the literal itself is returned; setting the
    // public parent field later switches to the slash-joined path.
    if (parent == null) {
      return value;
    }
    return super.getValue();
  }

  @Override
  public final void accept(Visitor visitor)
  {
    visitor.visitLiteral(this);
  }
}
