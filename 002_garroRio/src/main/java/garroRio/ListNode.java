/*
 * Tree node that hands both its source table and its child array to the parent constructor.
 */
package garroRio;

public final class ListNode extends StateNode {
	
	public ListNode(final Table source, final AstNode[] children) {
		super(source, children);
	}
	
	public final void accept(final NodeVisitor visitor) {
		visitor.visit(this);
	}

}
