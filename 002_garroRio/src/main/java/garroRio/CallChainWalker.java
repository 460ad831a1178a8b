/*
 * Walks a project's targets and gathers the expressions reported through addPending. When enabled,
 * it appends an ExpressionHolder for each distinct expression to every target's body. Otherwise
 * each expression is paired in place with the step being visited. visitSequence keeps chain and
 * chainIndex on that step.
 */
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
    // Visiting the reversed array from its last index walks the original order: A,B,C becomes
    // C,B,A, and n = 2,1,0 visits A, B, then C.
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
        // Every project element is cast to Target here.
        Target t = (Target)elements[n];
        ArrayList steps = new ArrayList();
        Step[] children = t.body.children;
        int c = children.length;
        int i = -1;
        while (++i < c) {
          steps.add(children[i]);
        }
        i = -1;
        while (++i < m) {
          steps.add(new ExpressionHolder(e[i]));
        }
        Step[] newChildren = new Step[steps.size()];
        steps.toArray(newChildren);
        t.body.children = newChildren;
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
    // The guard stops a target from being walked twice; the current call and depth are restored
    // after the walk.
    if (alreadyVisited(t)) {
      return;
    }
    Target p = currentCall;
    currentCall = t;

    int savedDepth = depth;
    visit(t.body);
    walkElement(t);
    walkTarget(t);
    depth = savedDepth;
    currentCall = p;
  }

  @Override
  public final void visitSequence(Sequence s)
  {
    Step[] savedChain = chain;
    int savedIndex = chainIndex;
    chain = s.children;
    chainIndex = chain.length;
    // Steps are visited last to first, so replacing chain[chainIndex] in addPending never touches
    // a step still to be visited.
    while (--chainIndex >= 0) {
      chain[chainIndex].accept(this);
    }
    chain = savedChain;
    chainIndex = savedIndex;
  }
}
