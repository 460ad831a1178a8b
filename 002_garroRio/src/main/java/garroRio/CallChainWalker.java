package garroRio;

import java.util.ArrayList;

public final class CallChainWalker extends ProjectWalker
{
  private static boolean enabled = true;
  private ArrayList pending = new ArrayList();
  private Target currentCall;
  private Step[] chain;
  private int chainIndex;

  @Override
  public final void walkRoot(Project s)
  {
    super.walkRoot(s);
    Pair[] elements = Utils.reverseArray(s);
    int n = elements.length;
    while (--n >= 0) {
      elements[n].accept(this);
    }
    if (enabled)
    {
      Expression[] e = new Expression[pending.size()];
      pending.toArray(e);
      n = elements.length;
      int m = e.length;
      while (--n >= 0)
      {
        Target t = (Target)elements[n];
        ArrayList s2 = new ArrayList();
        Step[] children = t.body.children;
        int c = children.length;
        int i2 = -1;
        while (++i2 < c) {
          s2.add(children[i2]);
        }
        i2 = -1;
        while (++i2 < m) {
          s2.add(new ExpressionHolder(e[i2]));
        }
        Step[] c2 = new Step[s2.size()];
        s2.toArray(c2);
        ((Sequence)t.body).children = c2;
      }
    }
  }

  @Override
  protected final void addPending(Expression e)
  {
    if (enabled)
    {
      if (!pending.contains(e)) {
        pending.add(e);
      }
    }
    else
    {
      Sequence s = new Sequence();
      s.children = new Step[] { chain[chainIndex], new ExpressionHolder(e) };
      chain[chainIndex] = s;
    }
  }

  @Override
  public final void walkTask(Expression e)
  {
    super.walkTask(e);
    e.parent.accept(this);
  }

  @Override
  public final void emitCall(Target t)
  {
    if (alreadyVisited(t)) {
      return;
    }
    Target p = currentCall;
    currentCall = t;

    int t2 = depth;
    visit(t.body);
    walkElement(t);
    walkTarget(t);
    depth = t2;
    currentCall = p;
  }

  @Override
  public final void visitSequence(Sequence s)
  {
    Step[] chain2 = chain;
    int j2 = chainIndex;
    chain = s.children;
    chainIndex = chain.length;
    while (--chainIndex >= 0) {
      chain[chainIndex].accept(this);
    }
    chain = chain2;
    chainIndex = j2;
  }
}
