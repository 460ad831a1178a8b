/*
 * Directive node holding a name and an optional qualifier; visiting it passes the whole node to
 * the visitor's writeDefine.
 */
package garroRio;

public final class garroRioDefine extends Directive {

	/**
	 * the name of this definition
	 */
	public char[] name;

	/**
	 * Qualifier
	 */
	public char[] qualifier;

	public garroRioDefine(char[] name) {
		super();
		this.name = name;
	}

	/**
	 * With the one-argument constructor, qualifier stays null.
	 */
	public garroRioDefine(char[] name, char[] qualifier) {
		this(name);
		this.qualifier = qualifier;
	}

	@Override
	public final boolean isLeaf() {
		return false;
	}

	@Override
	public final void accept(garroRioSnippetVisitor visitor) {
		visitor.writeDefine(this);
	}
}
