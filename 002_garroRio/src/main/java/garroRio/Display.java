/*
 * Display definition with an extra int field, dispatched through the visitor's visitDisplay
 * callback.
 */
package garroRio;

public class Display extends Definition {
	
	public int extended;
	
	public Display(Text text, Location location, char name[]) {
		super(text, location, name);
	}

	@Override
	public void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitDisplay(this);
	}

}
