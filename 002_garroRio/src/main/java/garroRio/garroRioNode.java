package garroRio;

public abstract class garroRioNode {

	public boolean isLeaf() {
		return false;
	}

	public abstract void accept(garroRioNodeVisitor visitor);

	@Override
	public String toString() {
		garroRioNodePrinter visitor;

		accept(visitor = new garroRioNodePrinter());
		return visitor.toString();
	}
}
