package garroRio;

public final class Extended extends Definition {

	public Extended(Text text, Location location, char text2[]) {
		super(text, location, text2);
	}

	@Override
	public final void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitExtended(this);
	}

}
