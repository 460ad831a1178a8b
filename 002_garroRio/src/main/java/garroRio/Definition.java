package garroRio;

public abstract class Definition extends SourceNode {
	public char text[];
	public int flags;
	public Named named;
	
	public Definition(Text text, Location location, char text2[]) {
		super(text, location);
		this.text = text2;
	}


	/**
	 * A flags value of 0xff marks the definition as not set.
	 */
	public final boolean isSet() {
		return flags != 0xff;
	}
}
