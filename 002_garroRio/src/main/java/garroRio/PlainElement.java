/*
 * A named script element with attributes and children; construction sets only the name, and accept
 * dispatches to visitTask.
 */
package garroRio;

public final class PlainElement extends ScriptNode {
	
	public String name;
	public AntAttribute[] attributes;
	public PlainElement[] children;
	
	public PlainElement(String name) {
		this.name = name;
	}

	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitTask(this);
	}
	
}
