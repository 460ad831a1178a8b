package garroRio;

/**
 * Abstract syntax tree node
 */
public abstract class Tree {

/** Documentation */
public Documentation documentation;

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
public abstract void accept (NodeVisitor visitor);

/**
 * Returns a source representation of this <code>Tree</code> object.
 * @return the source representation.
 */
@Override
public final String toString () {
	SourceWriter writer;

	writer=new SourceWriter();
	return writer.toSource(this);
}
}
