package garroRio;

public final class TaskElement extends ScriptNode {
	
	public String name;
	public AntAttribute[] attributes;
	public TaskElement[] children;
	
	public TaskElement(String name) {
		this.name = name;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitTask(this);
	}
	
}
