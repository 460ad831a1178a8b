package garroRio;

/**
 * Java Statement Abstract Syntax Tree node
 */
public abstract class Statement extends Member {

/**
 * Processes this node.
 */
public abstract void process (TreeVisitor visitor);

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public final void accept (TreeVisitor visitor) {
	visitor.visit(this);
}
}
