package garroRio;

/**
 * Marker interface for classes making use of {@link ListenerList}.
 */
public interface Listener {
}
