/*
 * A script value made of ordered parts, dispatched to a visitor's visitSequence.
 */
package garroRio;

public final class ConcatValue extends Value {
	
	public Value[] parts;
	
	public ConcatValue(final Value[] parts) {
		this.parts = parts;
	}
	
	public final void accept(final ScriptVisitor visitor) {
		visitor.visitSequence(this);
	}

}
