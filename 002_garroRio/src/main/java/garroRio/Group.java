/*
 * Located node holding two character arrays, handed to MicroUIVisitor through visitGroup.
 */
package garroRio;

public final class Group extends Located {
	
	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitGroup(this);
	}
	
	public char from[];
	public char to[];
	
	/**
	 * label goes into from and value into to; the arrays are stored by reference.
	 */
	public Group(Text text, Location location, char label[], char value[]) {
		super(text, location);
		this.from = label;
		this.to = value;
	}
}
