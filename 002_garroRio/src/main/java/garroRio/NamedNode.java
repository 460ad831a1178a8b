/*
 * Base for XML nodes that carry a name, with a helper that passes one visitor to every node of an
 * array.
 */
package garroRio;

public abstract class NamedNode extends XmlNode
{
  public String name;

  public NamedNode(String name)
  {
    this.name = name;
  }

  public static void acceptAll(NamedNode[] c, Visitor v) {
    // Counts down from the end, so nodes are visited in reverse order.
    int n = c.length;
    while (--n >= 0)
      c[n].accept(v);
  }
}
