/*
 * Mutable int holder shared between callers; TempExpression pre-increments it to number its
 * temporaries.
 */
package garroRio;

public final class Counter
{
  public int count;
}
