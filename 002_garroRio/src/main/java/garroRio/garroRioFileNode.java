package garroRio;

/**
 * A node bound to a System MicroUI file
 */
public abstract class garroRioFileNode extends garroRioListenedNode {

	/**
	 * The System MicroUI file
	 */
	public Text file;

	public garroRioFileNode(Text file, Listener listener) {
		super(listener);
		this.file = file;
	}
}
