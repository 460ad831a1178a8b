package garroRio;

public final class Expression extends PathEntry {
	
	public ValueNode dir;
	public ValueNode file;
	
	public Expression() {
	}
	
	public Expression(final ValueNode dir) {
		this.dir = dir;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitExpression(this);
	}

}
