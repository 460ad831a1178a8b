package garroRio;

import java.util.ArrayList;

/**
 * Lists the event generators: one entry per generator, named
 * MICROUI_EVENTGEN_ followed by the generator name, holding its id.
 */
public final class EventGeneratorListGenerator extends XmlGeneratorVisitor
		implements com.fenreren.bravetor.systemmicrouigen.EventGeneratorKeys {

	public XmlDocument generator;

	private final ArrayList attributes;

	public EventGeneratorListGenerator(
			com.fenreren.bravetor.systemmicrouigen.Configuration generator) {
		super();
		this.attributes = new ArrayList();
	}

	@Override
	public final void visitText(RootNode node) {
		super.visitText(node);
		Element root = XmlFactory.newElement(entriesKey, (Attribute[]) null);
		Content[] children = new Content[this.attributes.size()];
		this.attributes.toArray(children);
		this.attributes.clear();
		root.children = children;
		this.generator = XmlFactory.newDocument(null, root);
	}

	@Override
	public final void visitDisplay(ButtonsNode node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitExtended(CommandsNode node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitView(TouchNode node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitOption(MultitouchNode node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitPanel(PointerNode node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitScroll(StatesNode node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitFont(GenericNode node) {
		addEventGenerator(node);
	}

	private void addEventGenerator(EventGeneratorNode node) {
		char[] eg = node.name;
		int priority = node.id;
		String eeg = "MICROUI_EVENTGEN_" + new String(eg); //$NON-NLS-1$
		Attribute name = XmlFactory.newAttribute(entryNameKey, eeg);
		Attribute value = XmlFactory.newCharsAttribute(entryValueKey, Integer.toString(priority).toCharArray());
		Attribute[] attr = new Attribute[] {name, value};
		EmptyElement entry = XmlFactory.newEmptyElement(entryKey, attr);
		this.attributes.add(entry);
	}

	@Override
	public final void visitHandler(DisplayNode node) {
		// nothing
	}

	@Override
	public final void visitKey(FontListNode node) {
		// nothing
	}

	@Override
	public final void visitMenu(MenuNode node) {
		// nothing
	}

	@Override
	public final void visitGroup(GroupNode node) {
		// nothing
	}

	@Override
	public final void visitQueue(PropertyNode node) {
		// nothing
	}
}
