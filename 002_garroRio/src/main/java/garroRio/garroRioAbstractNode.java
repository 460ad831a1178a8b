/*
 * Abstract base that adds nothing to garroRioNode beyond a public no-argument constructor.
 */
package garroRio;

public abstract class garroRioAbstractNode extends garroRioNode {

	public garroRioAbstractNode() {
		super();
	}
}
