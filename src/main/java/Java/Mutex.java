package Java;

/**
 * A plain (not reentrant) lock: lock() waits until the mutex is free. unlock() frees it whoever
 * calls it, and unlocking a free mutex does nothing.
 */
public class Mutex {

	private boolean locked;

	public Mutex() {
	}

	public synchronized void lock() throws InterruptedException {
		while (locked) {
			wait();
		}
		locked = true;
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}
}
