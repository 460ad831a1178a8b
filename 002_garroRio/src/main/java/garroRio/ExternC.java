/*
 * Directive node with an on/off flag, handed to the snippet visitor through writeExternC.
 */
package garroRio;

public final class ExternC extends Directive {
	
	public boolean enabled;
	
	/**
	 * Leaves enabled at its default of false.
	 */
	public ExternC() {}

	@Override
	public final void accept(garroRioSnippetVisitor visitor) {
		visitor.writeExternC(this);
	}

	public ExternC(boolean enabled) {
		this.enabled = enabled;
	}

}
