/*
 * Step that wraps a task element as a fileset and is handed to visitors through visitFileset.
 */
package garroRio;

public final class FilesetNode extends Step
{
  public TaskElement fileset;

  public FilesetNode(TaskElement fileset)
  {
    this.fileset = fileset;
  }

  @Override
  public final void accept(Visitor v) {
    v.visitFileset(this);
  }
}
