package garroRio;

/**
 * Expression of the Java abstract syntax tree
 */
public abstract class AstNode extends Statement {

@Override
public abstract void accept (NodeVisitor visitor);

@Override
public void process (NodeVisitor visitor) {
	accept(visitor);
}
}
