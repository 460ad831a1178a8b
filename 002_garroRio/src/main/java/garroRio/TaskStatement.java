/*
 * Declaration wrapping one plain element task that dispatches to the visitor's task-statement
 * callback.
 */
package garroRio;

public final class TaskStatement extends Declaration {
	
	public PlainElement task;
	
	public TaskStatement(PlainElement task) {
		this.task = task;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitTaskStatement(this);
	}

}
