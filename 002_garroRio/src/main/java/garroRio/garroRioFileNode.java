package garroRio;

/**
 * A node bound to a System MicroUI file
 */
public abstract class garroRioFileNode extends garroRioListenedNode {

	/**
	 * The System MicroUI file
	 */
	public garroRioSystemFile file;

	public garroRioFileNode(garroRioSystemFile file, garroRioNodeListener listener) {
		super(listener);
		this.file = file;
	}
}
