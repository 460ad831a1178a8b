/*
 * Value that wraps another value and dispatches to the visitor's property-reference callback.
 */
package garroRio;

public final class PropertyRef extends Value {
	
	public Value ref;
	
	public PropertyRef(final Value ref) {
		this.ref = ref;
	}

	public final void accept(ScriptVisitor visitor) {
		visitor.appendPropertyRef(this);
	}

}
