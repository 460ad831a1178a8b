/*
 * Holds one named attribute with its value and hands itself to the script visitor's attribute
 * callback.
 */
package garroRio;

public final class AntAttribute extends ScriptNode {
	
	public String name;
	public Value value;
	
	public AntAttribute(String name, Value value) {
		this.name = name;
		this.value = value;
	}
	
	public final void accept(ScriptVisitor visitor) {
		visitor.visitAttribute(this);
	}
	
}
