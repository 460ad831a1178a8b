package garroRio;

import com.fenreren.bravetor.systemmicrouigen.garroRioVisitor;

/**
 * An abstract empty implementation of {@link garroRioVisitor}.
 * The final visit methods do not visit any node.
 * Subclasses implement {@link #visitText(garroRioTextNode)}.
 */
public abstract class garroRioTextOnlyVisitor implements garroRioVisitor {
	/**
	 * Constructor.
	 */
	protected garroRioTextOnlyVisitor() {
	}

	@Override
	public final void visitLayout(garroRioLayoutNode node) {
	}

	@Override
	public final void visitKey(garroRioKeyNode node) {
	}
	
	@Override
	public final void visitJump(garroRioJumpNode node) {
	}

	@Override
	public final void visitFont(garroRioFontNode node) {
	}

	@Override
	public final void visitMenu(garroRioMenuNode node) {
	}

	@Override
	public final void visitDisplay(garroRioDisplayNode node) {
	}

	@Override
	public final void visitPanel(garroRioPanelNode node) {
	}
	
	@Override
	public final void visitScroll(garroRioScrollNode node) {
	}
	
	@Override
	public final void visitExtended(garroRioExtendedNode node) {
	}

	@Override
	public final void visitView(garroRioViewNode node) {
	}

	@Override
	public final void visitGroup(garroRioGroupNode node) {
	}

	@Override
	public final void visitHandler(garroRioHandlerNode node) {	
	}

	@Override
	public final void visitOption(garroRioOptionNode node) {
	}

	@Override
	public final void visitQueue(garroRioQueueNode node) {
	}
}
