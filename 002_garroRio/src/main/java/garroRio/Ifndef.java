/*
 * Ifndef directive naming a symbol, emitted through the snippet visitor's writeIfndef.
 */
package garroRio;

public final class Ifndef extends Directive {
	
	public char name[];
	
	/**
	 * Leaves name null until assigned.
	 */
	public Ifndef() {}

	@Override
	public final void accept(garroRioSnippetVisitor visitor) {
		visitor.writeIfndef(this);
	}

	public Ifndef(char name[]) {
		this.name = name;
	}

}
