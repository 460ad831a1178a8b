package garroRio;

/**
 * Abstract syntax tree node for a documentation comment
 */
public final class Javadoc extends Documentation {

/** Comment lines */
public char[][] lines;

/**
 * Creates a new <code>Javadoc</code> object.
 */
public Javadoc(String docComment) {
	String[] tab;
	int i;

	tab=docComment.split(System.getProperty("line.separator"));
	lines=new char[tab.length][];
	for (i=lines.length; --i>=0;) {
		lines[i]=tab[i].toCharArray();
	}
}

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (NodeVisitor visitor) {
	visitor.visit(this);
}

}
