package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * An abstract implementation of {@link MicroUIVisitor}.
 * This implementation visit the nodes.
 * Subclasses may need to override {@link #visitText(Text)}.
 */
public abstract class garroRioTraversingVisitor implements MicroUIVisitor {
	/**
	 * Constructor.
	 */
	protected garroRioTraversingVisitor() {
	}
	
	/**
	 * See {@link #visitNode(Located)} and {@link #visitNodes(Located[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitText(Text node) {
		visitNodes(node.elements);
		visitNode(node.eventGenerators);
		visitNode(node.fonts);
	}
	
	private final void visitNode(Located node) {
		if (node != null) {
			node.accept(this);
		}
	}
	
	private final void visitNodes(Located[] nodes) {
		if (nodes != null) {
			for (int i = -1; ++i < nodes.length;) {
				visitNode(nodes[i]);
			}
		}
	}

	/**
	 * See {@link #visitNodes(Located[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitLayout(Layout node) {
		visitNodes(node.importTypes);
	}

	/**
	 * See {@link #visitNodes(Located[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitKey(KeyBindings node) {
		for (int i = node.units.length; --i >= 0;) {
			visitNode(node.units[i]);
		}
	}
	
	/**
	 * See {@link #visitNodes(Located[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitJump(Jump node) {
		for (int i = node.types.length; --i >= 0;) {
			visitNode(node.types[i]);
		}
	}

	/**
	 * See {@link #visitNodes(Located[])}.
	 * @param node the node to visit.
	 */
	@Override
	public void visitFont(Font node) {
		for (int i = node.properties.length; --i >= 0;) {
			visitNode(node.properties[i]);
		}
	}
}
