/*
 * Named attribute node that refers to an expression target and is handed to visitors through
 * visitTargetAttribute.
 */
package garroRio;

public final class TargetAttribute extends NamedNode
{
  public Expression target;

  public TargetAttribute(String name, Expression target)
  {
    super(name);
    this.target = target;
  }

  @Override
  public final void accept(Visitor v) {
    v.visitTargetAttribute(this);
  }
}
