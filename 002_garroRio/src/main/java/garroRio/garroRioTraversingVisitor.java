package garroRio;

import com.fenreren.bravetor.systemmicrouigen.garroRioVisitor;

/**
 * An abstract implementation of {@link garroRioVisitor}.
 * This implementation visit the nodes.
 * Subclasses may need to override {@link #visitText(garroRioTextNode)}.
 */
public abstract class garroRioTraversingVisitor implements garroRioVisitor {
	/**
	 * Constructor.
	 */
	protected garroRioTraversingVisitor() {
	}
	
	/**
	 * See {@link #visitNode(garroRioNode)} and {@link #visitNodes(garroRioNode[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitText(garroRioTextNode node) {
		visitNodes(node.children);
		visitNode(node.leadingNode);
		visitNode(node.trailingNode);
	}
	
	private final void visitNode(garroRioNode node) {
		if (node != null) {
			node.accept(this);
		}
	}
	
	private final void visitNodes(garroRioNode[] nodes) {
		if (nodes != null) {
			for (int i = -1; ++i < nodes.length;) {
				visitNode(nodes[i]);
			}
		}
	}

	/**
	 * See {@link #visitNodes(garroRioNode[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitLayout(garroRioLayoutNode node) {
		visitNodes(node.nodes);
	}

	/**
	 * See {@link #visitNodes(garroRioNode[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitKey(garroRioKeyNode node) {
		for (int i = node.units.length; --i >= 0;) {
			visitNode(node.units[i]);
		}
	}
	
	/**
	 * See {@link #visitNodes(garroRioNode[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitJump(garroRioJumpNode node) {
		for (int i = node.types.length; --i >= 0;) {
			visitNode(node.types[i]);
		}
	}

	/**
	 * See {@link #visitNodes(garroRioNode[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitFont(garroRioFontNode node) {
		for (int i = node.queues.length; --i >= 0;) {
			visitNode(node.queues[i]);
		}
	}
}
