package garroRio;

/**
 * Java Statement Abstract Syntax Tree node
 */
public abstract class Statement extends Member {

/**
 * Processes this node.
 */
public abstract void process (NodeVisitor visitor);

/**
 * Visits this node.
 * @param visitor the visitor to accept
 */
@Override
public void accept (NodeVisitor visitor) {
	visitor.visit(this);
}
}
