/*
 * An extended definition that cannot be subclassed and routes visitor dispatch to visitExtended.
 */
package garroRio;

public final class Extended extends Definition {

	public Extended(Text text, Location location, char name[]) {
		super(text, location, name);
	}

	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitExtended(this);
	}

}
