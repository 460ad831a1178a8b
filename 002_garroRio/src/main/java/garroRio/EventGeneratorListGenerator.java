/*
 * Turns the traversal into an XML list of event generators. Each Display, Extended, View, Option,
 * Panel, Scroll and Font definition adds one empty entry element, and visitText wraps every
 * collected entry under a single root and stores the result in document. Handler, KeyBindings,
 * Menu, Group and Queue visits add nothing.
 */
package garroRio;

import java.util.ArrayList;

/**
 * Lists the event generators: one entry per generator, named
 * MICROUI_EVENTGEN_ followed by the generator name, holding its id.
 */
public final class EventGeneratorListGenerator extends garroRioTraversingVisitor
		implements com.fenreren.bravetor.systemmicrouigen.Keywords {

	public Document document;

	/**
	 * Entries wait here until visitText drains them; clearing after the copy lets a second
	 * visitText start from an empty list instead of repeating earlier entries.
	 */
	private final ArrayList attributes;

	public EventGeneratorListGenerator(
			com.fenreren.bravetor.systemmicrouigen.SystemMicroUIGenerator generator) {
		super();
		this.attributes = new ArrayList();
	}

	@Override
	public final void visitText(Text node) {
		// The traversal must run first, since the child visits are what fill attributes before
		// they are copied into the root.
		super.visitText(node);
		Content[] children = new Content[this.attributes.size()];
		this.attributes.toArray(children);
		this.attributes.clear();
		Element root = XmlFactory.newElement(entriesKey, (Attribute[]) null, children);
		this.document = XmlFactory.newDocument(null, root);
	}

	@Override
	public final void visitDisplay(Display node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitExtended(Extended node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitView(View node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitOption(Option node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitPanel(Panel node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitScroll(Scroll node) {
		addEventGenerator(node);
	}

	@Override
	public final void visitFont(Font node) {
		addEventGenerator(node);
	}

	private void addEventGenerator(Definition node) {
		char[] eg = node.name;
		int id = node.id;
		// For a node named Touch with id 4 the entry gets name MICROUI_EVENTGEN_Touch and value
		// "4".
		String entryName = "MICROUI_EVENTGEN_" + new String(eg); //$NON-NLS-1$
		Attribute name = XmlFactory.newAttribute(entryNameKey, entryName);
		Attribute value = XmlFactory.newAttribute(entryValueKey, Integer.toString(id).toCharArray());
		Attribute[] attr = new Attribute[] {name, value};
		EmptyElement entry = XmlFactory.newEmptyElement(entryKey, attr);
		this.attributes.add(entry);
	}

	@Override
	public final void visitHandler(Handler node) {
		// nothing
	}

	@Override
	public final void visitKey(KeyBindings node) {
		// nothing
	}

	@Override
	public final void visitMenu(Menu node) {
		// nothing
	}

	@Override
	public final void visitGroup(Group node) {
		// nothing
	}

	@Override
	public final void visitQueue(Queue node) {
		// nothing
	}
}
