package garroRio;

public class Display extends Definition {
	
	public int extended;
	
	public Display(Text text, Location location, char text2[]) {
		super(text, location, text2);
	}

	@Override
	public void accept(com.fenreren.bravetor.systemmicrouigen.MicroUIVisitor visitor) {
		visitor.visitDisplay(this);
	}

}
