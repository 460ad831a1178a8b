package garroRio;

public final class AntAttribute extends ScriptNode {
	
	public String name;
	public ValueNode value;
	
	public AntAttribute(String name, ValueNode value) {
		this.name = name;
		this.value = value;
	}
	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitAttribute(this);
	}
	
}
