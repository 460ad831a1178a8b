package garroRio;

public final class HolderStep extends Step
{
  public Statement holder;

  public HolderStep(Statement holder)
  {
    this.holder = holder;
  }

  @Override
  public final void accept(Visitor v) {
    v.visitHolderStep(this);
  }
}
