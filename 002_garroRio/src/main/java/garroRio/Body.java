/*
 * Abstract step that holds an array of child steps.
 */
package garroRio;

public abstract class Body extends Step
{
  public Step[] children;
}
