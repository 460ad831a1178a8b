/*
 * Step that wraps a Declaration holder and is handed to visitors through visitHolderStep.
 */
package garroRio;

public final class HolderStep extends Step
{
  public Declaration holder;

  public HolderStep(Declaration holder)
  {
    this.holder = holder;
  }

  @Override
  public final void accept(Visitor v) {
    v.visitHolderStep(this);
  }
}
