package garroRio;

public final class PropertyRef extends ValueNode {
	
	public ValueNode ref;
	
	public PropertyRef(final ValueNode ref) {
		this.ref = ref;
	}

	public final void accept(ScriptVisitor visitor) {
		visitor.appendPropertyRef(this);
	}

}
