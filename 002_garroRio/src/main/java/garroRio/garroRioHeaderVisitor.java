/*
 * Generates the header as a slot table whose part index fixes output order, since the writer emits
 * parts in ascending order. Visiting the Text root opens the include guard in part 1 and the C++
 * extern block in part 5, then adds a disabled marker macro. The inherited traversal reaches
 * display, extended, view, option, panel, scroll and font nodes, each adding one macro to part 6.
 * Parts 11 and 12 close the extern block and the guard.
 */
package garroRio;

/**
 * Builds the C header that defines a macro for each event generator.
 */
public final class garroRioHeaderVisitor extends garroRioTraversingVisitor {
	/**
	 * Constructor.
	 */
	public garroRioHeaderVisitor() {		
	}
	
	/**
	 * Associated output.
	 */
	public garroRioSnippetTable output;
	
	/**
	 * Associated table of snippet elements.
	 */
	private SlotTable table;

	@Override
	public final void visitText(Text node) {
		// A new table is made on each Text visit, and output stays null until here, so defineMacro
		// must not run before visitText.
		table = new SlotTable();
		output = new garroRioSnippetTable(table);
		// include guard name: "_microui_constants_"
		String nameString = "microui";
		nameString += "_constants";
		char[] name = nameString.toCharArray();
		char[] temp = new char[name.length + 2];
		System.arraycopy(name, 0, temp, 1, name.length);
		temp[temp.length - 1] = '_';
		temp[0] = '_';
		name = temp;
		output.addElement(1, new Ifndef(name));
		output.addElement(1, new garroRioDefine(name));
		output.addElement(5, new Ifdef("__cplusplus".toCharArray()));
		output.addElement(5, new ExternC(true));
		output.addElement(5, new garroRioEndif());
		String macroValue = "0x";
		// 255 becomes "ff", giving the value 0xff.
		macroValue += Integer.toHexString(255);
		defineMacro("_MICROUI_EVENTGEN_DISABLED_", macroValue);

		// Must run after the opening parts exist, so that the traversed definitions land in part
		// 6.
		super.visitText(node);
		output.addElement(11, new Ifdef("__cplusplus".toCharArray()));
		output.addElement(11, new ExternC(false));
		output.addElement(11, new garroRioEndif());
		output.addElement(12, new garroRioEndif());
	}

	@Override
	public final void visitDisplay(Display displayNode) {
		defineEventGen(displayNode);
		
	}

	@Override
	public final void visitExtended(Extended extendedNode) {
		defineEventGen(extendedNode);
	}

	@Override
	public final void visitView(View viewNode) {
		defineEventGen(viewNode);
	}

	@Override
	public final void visitOption(Option optionNode) {
		defineEventGen(optionNode);
	}

	@Override
	public final void visitPanel(Panel panelNode) {
		defineEventGen(panelNode);
	}

	@Override
	public final void visitScroll(Scroll scrollNode) {
		defineEventGen(scrollNode);
	}
	
	/**
	 * Replaces the base visit, so the font's properties are not traversed.
	 */
	@Override
	public final void visitFont(Font fontNode) {
		defineEventGen(fontNode);
	}

	/**
	 * The empty override stops the base descent into key binding units.
	 */
	@Override
	public final void visitKey(KeyBindings node) {
	}

	@Override
	public final void visitHandler(Handler node) {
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
	
	private void defineEventGen(Definition node) {
		String macroName = "MICROUI_EVENTGEN";
		macroName += '_';
		macroName += new String(node.name);
		// For example, an enabled node with id 3 and name TOUCH gives MICROUI_EVENTGEN_TOUCH 3,
		// while a disabled one expands to the marker macro.
		defineMacro(macroName, node.isEnabled()?Integer.toString(node.id):"_MICROUI_EVENTGEN_DISABLED_");
	}
	
	private void defineMacro(String macroName, String macroValue) {
		garroRioDefine define = new garroRioDefine(macroName.toCharArray(),
				macroValue.toCharArray());
		output.addElement(6, define);
	}

}
