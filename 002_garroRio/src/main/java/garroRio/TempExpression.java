/*
 * Expression that stands for a generated temporary property, named from a shared counter.
 */
package garroRio;

public final class TempExpression extends Expression
{
  public PropertyRef tempRef;

  public TempExpression(Counter ic, Expression parent, boolean inline)
  {
    super(parent, null, inline);
    // Pre-increments the counter, so on a fresh counter the first temporary is tmp1 and the next
    // is tmp2.
    LiteralValue f = new LiteralValue(new StringBuilder("tmp").append(++ic.count).toString());

    value = (this.tempRef = new PropertyRef(f));
  }

  @Override
  public final void accept(Visitor v)
  {
    v.visitTemp(this);
  }

  /**
   * Returns only the property reference and ignores the parent path.
   */
  @Override
  public final Value getValue() {
    return tempRef;
  }
}
