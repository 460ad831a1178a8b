package garroRio;

import com.sollalix.tools.garroRioContext;

import java.util.ArrayList;

/**
 * Builds the deprecated <code>Constants</code> interface of the event generators.
 */
public final class garroRioDeprecatedConstantsVisitor extends garroRioUnitBuilder {
	/**
	 * Fields collected while visiting.
	 */
	private ArrayList entries = new ArrayList();

	/**
	 * @param context the generation context.
	 */
	public garroRioDeprecatedConstantsVisitor(garroRioContext context) {
		super(context);
	}

	@Override
	public final void visitText(garroRioTextNode node) {
		final garroRioInterfaceDeclaration clazz = new garroRioInterfaceDeclaration(
				toNameChars("com.fenreren.bravetor.microui", "Constants"));
		super.visitText(node);
		garroRioFieldDeclaration[] values = new garroRioFieldDeclaration[entries.size()];
		entries.toArray(values);
		StringBuilder sb = new StringBuilder();
		sb.append("This interface is deprecated." +
				" Please use the matching functions with a String.");
		sb.append(System.getProperty("line.separator"));
		sb.append("@see {@link EventGenerator} class comment");
		sb.append(System.getProperty("line.separator"));
		sb.append("@deprecated");
		clazz.setMembers(
				garroRioModifiers.defaultModifiers(),
				new garroRioTypeReference[0], new garroRioMethodDeclaration[0], values);
		clazz.comments = new garroRioComment[] {new garroRioDocComment(sb.toString())};
		owner = new garroRioCompilationUnit(
				toNameChars("com.fenreren.bravetor.microui"), "Constants".toCharArray(),
				new garroRioTypeDeclaration[] {clazz});
		entries.clear();
	}

	@Override
	public final void visitDisplay(garroRioDisplayNode node) {
		addDeprecatedEntry(node);
	}

	@Override
	public final void visitExtended(garroRioExtendedNode node) {
		addDeprecatedEntry(node);
	}
	
	@Override
	public final void visitView(garroRioViewNode node) {
		addDeprecatedEntry(node);
	}

	@Override
	public final void visitOption(garroRioOptionNode node) {
		addDeprecatedEntry(node);		
	}

	@Override
	public final void visitPanel(garroRioPanelNode node) {
		addDeprecatedEntry(node);		
	}

	@Override
	public final void visitScroll(garroRioScrollNode node) {
		addDeprecatedEntry(node);		
	}
	
	@Override
	public final void visitFont(garroRioFontNode node) {
		addDeprecatedEntry(node);	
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

	private void addDeprecatedEntry(garroRioEventGeneratorNode node) {
		StringBuilder sb = new StringBuilder();
		sb.append("@see {@link Constants} interface comment");
		sb.append(System.getProperty("line.separator"));
		sb.append("@deprecated");
		garroRioIntLiteral value = new garroRioIntLiteral(node.id);
		garroRioFieldDeclaration entry = new garroRioFieldDeclaration(new garroRioModifiers(
				25), garroRioTypeReference.create(),
				null, node.name, value);
		entry.comment = new garroRioDocComment(sb.toString());
		entries.add(entry);
	}

}
