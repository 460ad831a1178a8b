package garroRio;

/**
 * A node that holds the listeners it was given.
 */
public abstract class garroRioListenedNode {

	public final ListenerList listeners = new ListenerList();

	public garroRioListenedNode(Listener listener) {
		this.listeners.addListener(listener);
	}
}
