/*
 * Body whose children form a sequence, handed to visitors through visitSequence.
 */
package garroRio;

public final class Sequence extends Body
{
  @Override
  public final void accept(Visitor v)
  {
    v.visitSequence(this);
  }
}
