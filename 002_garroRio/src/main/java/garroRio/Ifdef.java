/*
 * Ifdef directive naming a symbol, emitted through the snippet visitor's writeIfdef.
 */
package garroRio;

public final class Ifdef extends Directive {
	
	public char name[];
	
	/**
	 * Leaves name null until assigned.
	 */
	public Ifdef() {}

	@Override
	public final void accept(garroRioSnippetVisitor visitor) {
		visitor.writeIfdef(this);
	}

	public Ifdef(char name[]) {
		this.name = name;
	}

}
