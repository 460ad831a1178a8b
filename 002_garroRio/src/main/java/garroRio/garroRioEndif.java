package garroRio;

public final class garroRioEndif extends garroRioDirective {

	@Override
	public final void accept(garroRioNodeVisitor visitor) {
		visitor.writeEndif();
	}
}
