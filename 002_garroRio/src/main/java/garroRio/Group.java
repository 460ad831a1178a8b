package garroRio;

public final class Group extends Token {
	
	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.SourceNodeVisitor visitor) {
		visitor.visitGroup(this);
	}
	
	public char label[];
	public char value[];
	
	public Group(Text text, Location location, char label[], char value[]) {
		super(text, location);
		this.label = label;
		this.value = value;
	}
}
