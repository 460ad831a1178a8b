/*
 * Directive node with no data of its own; visiting it calls writeEndif without passing the node.
 */
package garroRio;

public final class garroRioEndif extends Directive {

	@Override
	public final void accept(garroRioSnippetVisitor visitor) {
		visitor.writeEndif();
	}
}
