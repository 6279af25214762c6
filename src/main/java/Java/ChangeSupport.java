package Java;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ChangeSupport {

	/**
	 * Copy-on-write lets listeners add or remove themselves while fireChange is iterating; each
	 * pass sees a snapshot.
	 */
	final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	private final Object source;

	public ChangeSupport(Object source) {
		this.source = source;
	}
	/** Add listener to listen to changes in the bean.
	 * Has no effect if listener is null.
	 * @param listener listener to add
	 */
	public void addChangeListener(ChangeListener listener) {
		if (listener == null) return;
		listeners.add(listener);
	}

	/** Remove listener from the list of listeners.
	 * Has no effect if listener is null
	 * or isn't attached.
	 * @param listener listener to remove
	 */
	public void removeChangeListener(ChangeListener listener) {
		if (listener == null) return;
		listeners.remove(listener);
	}

	/** Call this to signal the model has changed. */
	public void fireChange() {
		// No event object is created when nobody listens.
		if (listeners.isEmpty()) {
			// Nobody else cared.
			return ;
		}
		fireChange(new ChangeEvent(source));
	}

	private void fireChange(ChangeEvent event) {
		assert event != null;
		for (ChangeListener listener : listeners) {
			try {
				listener.stateChanged(event);
			} catch (RuntimeException x) {
				x.printStackTrace();
			}
		}
	}

	/** Is anyone listening? */
	public boolean hasListeners() {
		return !listeners.isEmpty();
	}

}
