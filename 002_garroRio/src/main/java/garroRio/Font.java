/*
 * Font definition with property queues and a class name, dispatched via visitFont.
 */
package garroRio;

public final class Font extends Definition {
	
	public Queue properties[];
	public char className[];
	
	public Font(Text text, Location location, char name[]) {
		super(text, location, name);
		// Starts empty rather than null, so iteration works before properties are assigned.
		this.properties = new Queue[0];
	}

	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitFont(this);
	}

}
