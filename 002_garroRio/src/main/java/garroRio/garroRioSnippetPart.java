/*
 * An abstract node whose final getName and getDescription always return null.
 */
package garroRio;

public abstract class garroRioSnippetPart
		extends garroRioNode {
	private Utils info = new Utils();

	public final String getName() {
		return null;
	}

	public final String getDescription() {
		return null;
	}
}
