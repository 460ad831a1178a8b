package garroRio;

public final class Text extends ValueNode {
	
	public String text;
	
	public Text(final String text) {
		this.text = text;
	}

	public final void accept(ScriptVisitor visitor) {
		visitor.visitText(this);
	}

}
