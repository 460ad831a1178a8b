/*
 * A copy-on-write listener list in which every add or remove builds a new array, so an array read
 * earlier by other code keeps its contents.
 */
package garroRio;

public final class ListenerList {

    private Listener[] listeners;


    /**
     * Duplicates are allowed, so adding the same listener twice stores it twice.
     */
    public final void addListener(Listener listener) {
        final Listener[] oldListeners = this.listeners;
        if (oldListeners == null) {
            final Listener[] newListeners = {
                listener
            };
            this.listeners = newListeners;
        } else {
            final int length = oldListeners.length;
            final Listener[] newListeners = new Listener[length + 1];
            System.arraycopy(oldListeners, 0, newListeners, 0, length);
            newListeners[length] = listener;
            this.listeners = newListeners;
        }
    }


    /**
     * Matches by identity and removes only the last occurrence, and does nothing when the listener
     * is absent. Removing the sole listener leaves an empty array rather than null.
     */
    public final void removeListener(Listener listener) {
        final Listener[] oldListeners = this.listeners;
        if (oldListeners == null) {
            return;
        }
        for (int i = oldListeners.length; --i >= 0;) {
            if (oldListeners[i] == listener) {
                final Listener[] newListeners = new Listener[oldListeners.length - 1];
                this.listeners = newListeners;
                if (i > 0) {
                    System.arraycopy(oldListeners, 0, newListeners, 0, i);
                }
                // Copies the entries after the removed slot, shifting them down by one.
                if (i < newListeners.length) {
                    System.arraycopy(oldListeners, i + 1, newListeners, i, newListeners.length - i);
                }
                break;
            }
        }
    }
}
