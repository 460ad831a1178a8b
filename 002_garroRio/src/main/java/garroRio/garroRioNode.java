/*
 * Base of the node tree: subclasses supply accept, and toString renders any node by running a
 * fresh garroRioSnippetWriter over it.
 */
package garroRio;

public abstract class garroRioNode {

	public boolean isLeaf() {
		return false;
	}

	public abstract void accept(garroRioSnippetVisitor visitor);

	@Override
	public String toString() {
		garroRioSnippetWriter visitor;

		accept(visitor = new garroRioSnippetWriter());
		return visitor.toString();
	}
}
