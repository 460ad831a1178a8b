/*
 * Walks a tree and records each visited extended, display, panel, view, option, scroll and font
 * node as its name mapped to its numeric id, stored as a string in a Properties table. The table
 * is created afresh on each Text visit, before traversal continues beneath it, so putProperty
 * depends on a Text visit coming first. Handler, key, menu, group and queue visits are overridden
 * empty and do not call the inherited traversal.
 */
package garroRio;

import java.util.Properties;

import com.sollalix.tools.CharArrayPool;

public final class garroRioPropertiesCollector extends garroRioTraversingVisitor {

	/**
	 * Stores property (name, id) bindings
	 */
	public Properties properties;

	public garroRioPropertiesCollector(CharArrayPool context) {
		super();
	}

	@Override
	public final void visitText(Text node) {

		/*
		 * Create the property list
		 */
		this.properties = new Properties();
		// Traversal starts only after the table exists, so definitions reached beneath this Text
		// node find it non-null.
		super.visitText(node);
	}

	@Override
	public final void visitHandler(Handler node) {
	}

	@Override
	public final void visitExtended(Extended node) {
		putProperty(node);
	}

	@Override
	public final void visitDisplay(Display node) {
		putProperty(node);
	}

	@Override
	public final void visitPanel(Panel node) {
		putProperty(node);
	}

	@Override
	public final void visitView(View node) {
		putProperty(node);
	}

	@Override
	public final void visitOption(Option node) {
		putProperty(node);
	}

	@Override
	public final void visitScroll(Scroll node) {
		putProperty(node);
	}

	@Override
	public final void visitFont(Font node) {
		putProperty(node);
	}

	@Override
	public final void visitKey(KeyBindings node) {
	}

	@Override
	public final void visitMenu(Menu node) {
	}

	@Override
	public final void visitGroup(Group node) {
	}

	@Override
	public final void visitQueue(Queue node) {
	}

	/**
	 * Stores a (name, id) bindings in {@link #properties}
	 */
	private final void putProperty(Definition node) {
		// A repeated name overwrites the earlier entry; an id of 7 is stored as the string "7".
		this.properties.put(new String(node.name), Integer.toString(node.id));
	}
}
