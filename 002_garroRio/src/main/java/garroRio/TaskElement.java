/*
 * Named task element with nested elements and named child nodes; the constructor leaves both
 * arrays unset.
 */
package garroRio;

public final class TaskElement extends NamedElement
{
  public NamedElement[] nested;
  public NamedNode[] children;

  public TaskElement(String name)
  {
    super(name);
  }

  @Override
  public final void accept(Visitor v)
  {
    v.visitTaskElement(this);
  }
}
