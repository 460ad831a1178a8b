package garroRio;

public final class Font extends Definition {
	
	public Queue queues[];
	public char name[];
	
	public Font(Text text, Location location, char text2[]) {
		super(text, location, text2);
		this.queues = new Queue[0];
	}

	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.SourceNodeVisitor visitor) {
		visitor.visitFont(this);
	}

}
