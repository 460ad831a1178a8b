/*
 * Declaration pairing a name value with an array of path entries, and it dispatches to the
 * visitor's scope callback.
 */
package garroRio;

public final class Scope extends Declaration {
	
	public Value name;
	public PathEntry[] elements;
	
	public Scope(final Value name, final PathEntry[] elements) {
		this.name = name;
		this.elements = elements;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitScope(this);
	}

}
