/*
 * Generates the deprecated Constants type for event generator definitions. Each display, extended,
 * view, option, panel, scroll or font visit records one int field named exactly after the node,
 * holding its id, with its own deprecation Javadoc. After visitText, the recorded fields go into
 * one public type that carries a deprecation Javadoc, and the compilation unit is stored in owner.
 * Other node kinds add nothing.
 */
package garroRio;

import com.sollalix.tools.CharArrayPool;

import java.util.ArrayList;

/**
 * Builds the deprecated <code>Constants</code> interface of the event generators.
 */
public final class garroRioDeprecatedConstantsVisitor extends garroRioAbstractConverter {
	/**
	 * Fields collected while visiting.
	 */
	private ArrayList entries = new ArrayList();

	/**
	 * @param context the generation context.
	 */
	public garroRioDeprecatedConstantsVisitor(CharArrayPool context) {
		super(context);
	}

	@Override
	public final void visitText(Text node) {
		final TypeName clazz = new TypeName(
				toNameChars("com.fenreren.bravetor.microui", "Constants"));
		// The entries are copied only after the superclass visit returns, so fields added during
		// it are included.
		super.visitText(node);
		Variable[] values = new Variable[entries.size()];
		entries.toArray(values);
		StringBuilder sb = new StringBuilder();
		sb.append("This interface is deprecated." +
				" Please use the matching functions with a String.");
		// Line breaks come from the platform that runs the generator, so the line endings of the
		// generated comment vary with it.
		sb.append(System.getProperty("line.separator"));
		sb.append("@see {@link EventGenerator} class comment");
		sb.append(System.getProperty("line.separator"));
		sb.append("@deprecated");
		clazz.initialize(
				Modifiers.publicOnly(),
				new Table[0], new Method[0], values);
		// This is assigned after initialize, directly on the documentations field, as a
		// one-element array.
		clazz.documentations = new Documentation[] {new Javadoc(sb.toString())};
		owner = new CompilationUnit(
				toNameChars("com.fenreren.bravetor.microui"), "Constants".toCharArray(),
				new TypeDeclaration[] {clazz});
		// Emptying the list keeps a later visitText call from reusing these fields.
		entries.clear();
	}

	@Override
	public final void visitDisplay(Display node) {
		addDeprecatedEntry(node);
	}

	@Override
	public final void visitExtended(Extended node) {
		addDeprecatedEntry(node);
	}
	
	@Override
	public final void visitView(View node) {
		addDeprecatedEntry(node);
	}

	@Override
	public final void visitOption(Option node) {
		addDeprecatedEntry(node);		
	}

	@Override
	public final void visitPanel(Panel node) {
		addDeprecatedEntry(node);		
	}

	@Override
	public final void visitScroll(Scroll node) {
		addDeprecatedEntry(node);		
	}
	
	@Override
	public final void visitFont(Font node) {
		addDeprecatedEntry(node);	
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
	 * No prefix is added, so a node named PAD with id 3 gives a field PAD holding 3. Each field
	 * gets a fresh Javadoc that points back to the interface comment.
	 */
	private void addDeprecatedEntry(Definition node) {
		StringBuilder sb = new StringBuilder();
		sb.append("@see {@link Constants} interface comment");
		sb.append(System.getProperty("line.separator"));
		sb.append("@deprecated");
		IntLiteral value = new IntLiteral(node.id);
		Variable entry = new Variable(new Modifiers(
				25), Table.createSimple(),
				null, node.name, value);
		entry.documentation = new Javadoc(sb.toString());
		entries.add(entry);
	}

}
