/*
 * Visitor base in which every node visit is empty and final, so subclasses cannot react to
 * layouts, keys, jumps, fonts, menus, displays, panels, scrolls, extended nodes, views, groups,
 * handlers, options or queues. The class is abstract and leaves visitText unimplemented, so that
 * method is where a concrete subclass does its work.
 */
package garroRio;

import com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor;

/**
 * An abstract empty implementation of {@link MicroUIVisitor}.
 * The final visit methods do not visit any node.
 * Subclasses implement {@link #visitText(Text)}.
 */
public abstract class garroRioTextOnlyVisitor implements MicroUIVisitor {
	/**
	 * Constructor.
	 */
	protected garroRioTextOnlyVisitor() {
	}

	@Override
	public final void visitLayout(Layout node) {
	}

	@Override
	public final void visitKey(KeyBindings node) {
	}
	
	@Override
	public final void visitJump(Jump node) {
	}

	@Override
	public final void visitFont(Font node) {
	}

	@Override
	public final void visitMenu(Menu node) {
	}

	@Override
	public final void visitDisplay(Display node) {
	}

	@Override
	public final void visitPanel(Panel node) {
	}
	
	@Override
	public final void visitScroll(Scroll node) {
	}
	
	@Override
	public final void visitExtended(Extended node) {
	}

	@Override
	public final void visitView(View node) {
	}

	@Override
	public final void visitGroup(Group node) {
	}

	@Override
	public final void visitHandler(Handler node) {	
	}

	@Override
	public final void visitOption(Option node) {
	}

	@Override
	public final void visitQueue(Queue node) {
	}
}
