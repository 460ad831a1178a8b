package garroRio;

import java.util.Properties;

import com.sollalix.tools.garroRioNamePool;

public final class garroRioPropertiesCollector extends garroRioSystemFileVisitor {

	/**
	 * Stores property (name, id) bindings
	 */
	public Properties properties;

	public garroRioPropertiesCollector(garroRioNamePool context) {
		super();
	}

	@Override
	public final void visitText(garroRioSystemFile node) {

		/*
		 * Create the property list
		 */
		this.properties = new Properties();
		super.visitText(node);
	}

	@Override
	public final void visitHandler(garroRioDisplay node) {
	}

	@Override
	public final void visitExtended(garroRioCommands node) {
		putProperty(node);
	}

	@Override
	public final void visitDisplay(garroRioButtons node) {
		putProperty(node);
	}

	@Override
	public final void visitPanel(garroRioPointer node) {
		putProperty(node);
	}

	@Override
	public final void visitView(garroRioTouch node) {
		putProperty(node);
	}

	@Override
	public final void visitOption(garroRioMultiTouch node) {
		putProperty(node);
	}

	@Override
	public final void visitScroll(garroRioStates node) {
		putProperty(node);
	}

	@Override
	public final void visitFont(garroRioGenericEventGenerator node) {
		putProperty(node);
	}

	@Override
	public final void visitKey(garroRioFonts node) {
	}

	@Override
	public final void visitMenu(garroRioKnownRange node) {
	}

	@Override
	public final void visitGroup(garroRioCustomRange node) {
	}

	@Override
	public final void visitQueue(garroRioProperty node) {
	}

	/**
	 * Stores a (name, id) bindings in {@link #properties}
	 */
	private final void putProperty(garroRioEventGenerator node) {
		this.properties.put(new String(node.name), Integer.toString(node.id));
	}
}
