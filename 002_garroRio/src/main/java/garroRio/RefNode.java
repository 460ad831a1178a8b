/*
 * Tree node referring to one parameter, which AssignNode accepts as an assignment target.
 */
package garroRio;

public final class RefNode extends AstNode {
	
	public Parameter ref;
	
	public RefNode(final Parameter ref) {
		this.ref = ref;
	}

	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
