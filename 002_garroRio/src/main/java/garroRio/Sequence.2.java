package garroRio;

public final class Sequence extends ValueNode {
	
	public ValueNode[] parts;
	
	public Sequence(final ValueNode[] parts) {
		this.parts = parts;
	}
	
	public final void accept(final ScriptVisitor visitor) {
		visitor.visitSequence(this);
	}

}
