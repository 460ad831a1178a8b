/*
 * Generates the BSP Constants type. Each display, extended, view, option, panel, scroll or font
 * visit records an id field and a symbol field. When visitText finishes, it wraps every recorded
 * field in one public type and stores the resulting compilation unit in owner. Key, handler, menu,
 * group and queue visits add nothing.
 */
package garroRio;

import com.sollalix.tools.CharArrayPool;

import java.util.ArrayList;

/**
 * Builds the BSP <code>Constants</code> interface with the id and the symbol of each event generator.
 */
public final class garroRioBspConstantsVisitor extends garroRioAbstractConverter {

	/**
	 * Type of the symbol fields.
	 */
	private Table stringType;

	/**
	 * Fields collected while visiting.
	 */
	private ArrayList entries = new ArrayList();

	/**
	 * @param context the generation context.
	 */
	public garroRioBspConstantsVisitor(CharArrayPool context) {
		super(context);
		stringType = new Table(toNameChars("iceTea.lang.String"),
				0);
	}
	
	@Override
	public final void visitText(Text node) {
		final TypeName clazz = new TypeName(
				toNameChars("com.fenreren.bravetor.microui.bsp", "Constants"));
		// The fields are read only after the superclass visit returns, so entries added during it
		// end up in the type.
		super.visitText(node);
		Variable[] values = new Variable[entries.size()];
		entries.toArray(values);
		clazz.initialize(
				Modifiers.publicOnly(),
				new Table[0], new Method[0], values);
		owner = new CompilationUnit(
				toNameChars("com.fenreren.bravetor.microui.bsp"), "Constants".toCharArray(),
				new TypeDeclaration[] {clazz});
		// Clearing lets the same visitor handle another Text without carrying over fields from the
		// previous one.
		entries.clear();
	}

	@Override
	public final void visitDisplay(Display node) {
		addSymbolEntries(node);
	}

	@Override
	public final void visitExtended(Extended node) {
		addSymbolEntries(node);
	}
	
	@Override
	public final void visitView(View node) {
		addSymbolEntries(node);
	}

	@Override
	public final void visitOption(Option node) {
		addSymbolEntries(node);
		
	}

	@Override
	public final void visitPanel(Panel node) {
		addSymbolEntries(node);
		
	}

	@Override
	public final void visitScroll(Scroll node) {
		addSymbolEntries(node);
		
	}
	
	@Override
	public final void visitFont(Font node) {
		addSymbolEntries(node);
		
	}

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


	/**
	 * Adds the id field first, then the symbol field. For a node named PAD with id 3, they are
	 * MICROUI_EVENTGEN_ID_PAD holding 3 and MICROUI_EVENTGEN_SYMBOL_PAD holding the characters
	 * MICROUI_EVENTGEN_PAD.
	 */
	private void addSymbolEntries(Definition node) {
		IntLiteral value = new IntLiteral(node.id);
		Variable entry = new Variable(new Modifiers(
				25), Table.createSimple(),
				null, convertName("MICROUI_EVENTGEN_ID_", node.name), value);
		entries.add(entry);
		CharLiteral symbol = new CharLiteral(convertName("MICROUI_EVENTGEN_", node.name));
		Variable symbolEntry = new Variable(new Modifiers(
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
		// Plain concatenation, so prefix "A_" and name "PAD" give "A_PAD".
		String nameString = prefix;
		nameString += new String(name);
		return nameString.toCharArray();
	}
}
