package garroRio;

public final class Ifdef extends Directive {
	
	public char name[];
	
	public Ifdef() {}

	@Override
	public final void accept(DirectiveVisitor visitor) {
		visitor.writeIfdef(this);
	}

	public Ifdef(char name[]) {
		this.name = name;
	}

}
