package garroRio;

public abstract class Definition extends Located {
	public char name[];
	public int id;
	public int kind;
	public Named group;
	
	public Definition(Text text, Location location, char name[]) {
		super(text, location);
		this.name = name;
	}


	/**
	 * A flags value of 0xff marks the definition as not set.
	 */
	public final boolean isEnabled() {
		// Only id is compared here, so kind, group and name have no effect on whether a definition
		// counts as enabled.
		return id != 0xff;
	}
}
