/*
 * Holds a name and a string value and dispatches to the visitor's pair callback, and unlike its
 * siblings it is not final.
 */
package garroRio;

public class Pair extends ScriptNode {
	
	public String name;
	public String value;
	
	public Pair(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public void accept(ScriptVisitor visitor) {
		visitor.visitPair(this);
	}
	
}
