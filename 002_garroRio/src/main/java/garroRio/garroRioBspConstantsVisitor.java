package garroRio;

import com.sollalix.tools.garroRioContext;

import java.util.ArrayList;

/**
 * Builds the BSP <code>Constants</code> interface with the id and the symbol of each event generator.
 */
public final class garroRioBspConstantsVisitor extends garroRioUnitBuilder {

	/**
	 * Type of the symbol fields.
	 */
	private garroRioTypeReference stringType;

	/**
	 * Fields collected while visiting.
	 */
	private ArrayList entries = new ArrayList();

	/**
	 * @param context the generation context.
	 */
	public garroRioBspConstantsVisitor(garroRioContext context) {
		super(context);
		stringType = new garroRioTypeReference(toNameChars("iceTea.lang.String"),
				0);
	}
	
	@Override
	public final void visitText(garroRioTextNode node) {
		final garroRioInterfaceDeclaration clazz = new garroRioInterfaceDeclaration(
				toNameChars("com.fenreren.bravetor.microui.bsp", "Constants"));
		super.visitText(node);
		garroRioFieldDeclaration[] values = new garroRioFieldDeclaration[entries.size()];
		entries.toArray(values);
		clazz.setMembers(
				garroRioModifiers.defaultModifiers(),
				new garroRioTypeReference[0], new garroRioMethodDeclaration[0], values);
		owner = new garroRioCompilationUnit(
				toNameChars("com.fenreren.bravetor.microui.bsp"), "Constants".toCharArray(),
				new garroRioTypeDeclaration[] {clazz});
		entries.clear();
	}

	@Override
	public final void visitDisplay(garroRioDisplayNode node) {
		addSymbolEntries(node);
	}

	@Override
	public final void visitExtended(garroRioExtendedNode node) {
		addSymbolEntries(node);
	}
	
	@Override
	public final void visitView(garroRioViewNode node) {
		addSymbolEntries(node);
	}

	@Override
	public final void visitOption(garroRioOptionNode node) {
		addSymbolEntries(node);
		
	}

	@Override
	public final void visitPanel(garroRioPanelNode node) {
		addSymbolEntries(node);
		
	}

	@Override
	public final void visitScroll(garroRioScrollNode node) {
		addSymbolEntries(node);
		
	}
	
	@Override
	public final void visitFont(garroRioFontNode node) {
		addSymbolEntries(node);
		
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


	private void addSymbolEntries(garroRioEventGeneratorNode node) {
		garroRioIntLiteral value = new garroRioIntLiteral(node.id);
		garroRioFieldDeclaration entry = new garroRioFieldDeclaration(new garroRioModifiers(
				25), garroRioTypeReference.create(),
				null, convertName("MICROUI_EVENTGEN_ID_", node.name), value);
		entries.add(entry);
		garroRioStringLiteral symbol = new garroRioStringLiteral(convertName("MICROUI_EVENTGEN_", node.name));
		garroRioFieldDeclaration symbolEntry = new garroRioFieldDeclaration(new garroRioModifiers(
				25), stringType,
				null, convertName("MICROUI_EVENTGEN_SYMBOL_", node.name), symbol);
		entries.add(symbolEntry);
	}
	
	/**
	 * Returns the given prefix followed by the given name.
	 * @param prefix the prefix.
	 * @param name the input name.
	 * @return a new name.
	 */
	private static char[] convertName(String prefix, char[] name) {
		String nameString = prefix;
		nameString += new String(name);
		return nameString.toCharArray();
	}
}
