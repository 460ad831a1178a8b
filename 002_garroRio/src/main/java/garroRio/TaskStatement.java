package garroRio;

public final class TaskStatement extends Statement {
	
	public TaskElement task;
	
	public TaskStatement(TaskElement task) {
		this.task = task;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitTaskStatement(this);
	}

}
