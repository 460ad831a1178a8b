/*
 * AST node with an owning Table and child nodes that stores a two-bit state in the low bits of a
 * private flag word.
 */
package garroRio;

public abstract class StateNode extends AstNode
{
  private int flags;
  public Table owner;
  public AstNode[] children;

  public StateNode(Table t, AstNode[] c)
  {
    owner = t;
    children = c;
  }

  public final void setState(int state) {
    // Other bits are kept, and the state is masked to 0..3, so setState(5) stores 1.
    flags = (flags & 0xFFFFFFFC | (state & 0x3));
  }

  public final int getState() {
    return flags & 0x3;
  }
}
