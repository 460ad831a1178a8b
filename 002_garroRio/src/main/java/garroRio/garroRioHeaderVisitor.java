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
	private garroRioSlotTable table;

	@Override
	public final void visitText(garroRioTextNode node) {
		table = new garroRioSlotTable();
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
		output.addElement(1, new garroRioIfndef(name));
		output.addElement(1, new garroRioDefine(name));
		output.addElement(5, new garroRioIfdef("__cplusplus".toCharArray()));
		output.addElement(5, new garroRioExternC(true));
		output.addElement(5, new garroRioEndif());
		String macroValue = "0x";
		macroValue += Integer.toHexString(255);
		defineMacro("_MICROUI_EVENTGEN_DISABLED_", macroValue);

		super.visitText(node);
		output.addElement(11, new garroRioIfdef("__cplusplus".toCharArray()));
		output.addElement(11, new garroRioExternC(false));
		output.addElement(11, new garroRioEndif());
		output.addElement(12, new garroRioEndif());
	}

	@Override
	public final void visitDisplay(garroRioDisplayNode displayNode) {
		defineEventGen(displayNode);
		
	}

	@Override
	public final void visitExtended(garroRioExtendedNode extendedNode) {
		defineEventGen(extendedNode);
	}

	@Override
	public final void visitView(garroRioViewNode viewNode) {
		defineEventGen(viewNode);
	}

	@Override
	public final void visitOption(garroRioOptionNode optionNode) {
		defineEventGen(optionNode);
	}

	@Override
	public final void visitPanel(garroRioPanelNode panelNode) {
		defineEventGen(panelNode);
	}

	@Override
	public final void visitScroll(garroRioScrollNode scrollNode) {
		defineEventGen(scrollNode);
	}
	
	@Override
	public final void visitFont(garroRioFontNode fontNode) {
		defineEventGen(fontNode);
	}

	@Override
	public final void visitKey(garroRioKeyNode node) {
	}

	@Override
	public final void visitHandler(garroRioHandlerNode node) {
	}

	@Override
	public final void visitMenu(garroRioMenuNode node) {
	}

	@Override
	public final void visitGroup(garroRioGroupNode node) {
	}

	@Override
	public final void visitQueue(garroRioQueueNode node) {
	}
	
	private void defineEventGen(garroRioEventGeneratorNode demoNode) {
		String macroName = "MICROUI_EVENTGEN";
		macroName += '_';
		macroName += new String(demoNode.name);
		defineMacro(macroName, demoNode.isEnabled()?Integer.toString(demoNode.id):"_MICROUI_EVENTGEN_DISABLED_");
	}
	
	private void defineMacro(String macroName, String macroValue) {
		garroRioDefine define = new garroRioDefine(macroName.toCharArray(),
				macroValue.toCharArray());
		output.addElement(6, define);
	}

}
