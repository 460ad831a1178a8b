/*
 * Located, named node with an index, a priority and a default flag, handed to MicroUIVisitor
 * through visitHandler.
 */
package garroRio;

public final class Handler extends Located implements Named {
	public char name[];
	public int index;
	public int priority;
	public boolean isDefault;
	
	public Handler(Text text, Location location, char name[], int index) {
		super(text, location);
		this.name = name;
		this.index = index;
		// priority starts at 5 and isDefault at false; callers may change both later.
		this.priority = 5;
	}

	@Override
	public final char[] getName() {
		return name;
	}

	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitHandler(this);
	}

}
