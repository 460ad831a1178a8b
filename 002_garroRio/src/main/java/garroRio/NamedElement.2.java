package garroRio;

public abstract class NamedElement
		extends ModelElement {
	private PathConverter info = new PathConverter();

	public final String getName() {
		return null;
	}

	public final String getDescription() {
		return null;
	}
}
