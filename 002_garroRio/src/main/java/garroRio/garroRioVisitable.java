/*
 * Contract for nodes that report whether they are leaves and accept a garroRioSnippetVisitor.
 */
package garroRio;

public interface garroRioVisitable {

	public boolean isLeaf();

	public void accept(garroRioSnippetVisitor visitor);
}
