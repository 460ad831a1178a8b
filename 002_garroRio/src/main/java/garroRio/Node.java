/*
 * Base for XML tree nodes: keeps a source line and column and renders itself as text through an
 * XmlWriter visitor in toString.
 */
package garroRio;

public abstract class Node
{
  public int line;
  public int column;

  public Node(int line, int column)
  {
    this.line = line;
    this.column = column;
  }

  public abstract void accept(XmlVisitor visitor);

  @Override
  public final String toString()
  {
    XmlWriter s = new XmlWriter();
    accept(s);
    return s.toString();
  }
}
