package garroRio;

public abstract class StateNode extends BaseNode
{
  private int flags;
  public Table owner;
  public BaseNode[] children;

  public StateNode(Table t, BaseNode[] c)
  {
    owner = t;
    children = c;
  }

  public final void setState(int state) {
    flags = (flags & 0xFFFFFFFC | 0x2);
  }

  public final int getState() {
    return flags & 0x3;
  }
}
