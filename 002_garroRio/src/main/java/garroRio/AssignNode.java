/*
 * Tree node for an assignment that pairs a target with a value, where the constructor accepts only
 * three kinds of target node.
 */
package garroRio;

public final class AssignNode extends AstNode {
	
	public AstNode target;
	public AstNode value;
	
	public AssignNode(final AstNode target, final AstNode value) {
		// Any other target kind, including null, makes the constructor throw an unchecked
		// exception with no message.
		if (target instanceof RefNode || target instanceof NameNode || target instanceof LeafNode) {
			this.target = target;
			this.value = value;
		}
		else throw new RuntimeException();
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
