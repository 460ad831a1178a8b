/*
 * A script value holding fixed text, dispatched to a visitor's visitText.
 */
package garroRio;

public final class LiteralValue extends Value {
	
	public String text;
	
	public LiteralValue(final String text) {
		this.text = text;
	}

	public final void accept(ScriptVisitor visitor) {
		visitor.visitText(this);
	}

}
