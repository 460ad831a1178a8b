/*
 * Wraps a raw character array as an element with a null name, handed to visitors through
 * visitCharsNode.
 */
package garroRio;

public final class CharsNode extends NamedElement
{
  public char[] chars;

  public CharsNode(char[] chars)
  {
    super(null);
    this.chars = chars;
  }

  @Override
  public final void accept(Visitor visitor) {
    visitor.visitCharsNode(this);
  }
}
