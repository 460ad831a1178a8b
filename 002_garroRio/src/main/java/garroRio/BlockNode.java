/*
 * Tree node holding an ordered child array and a source table, passing null where ListNode passes
 * its children.
 */
package garroRio;

public final class BlockNode extends StateNode {
	
	public AstNode[] children;
	
	public BlockNode(final AstNode[] children, final Table source) {
		super(source, null);
		this.children = children;
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
