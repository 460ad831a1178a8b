/*
 * Named node that pairs a name with a Value and is handed to visitors through visitValueNode.
 */
package garroRio;

public final class ValueNode extends NamedNode
{
  public Value value;

  public ValueNode(String name, Value value)
  {
    super(name);
    this.value = value;
  }

  @Override
  public final void accept(Visitor v)
  {
    v.visitValueNode(this);
  }
}
