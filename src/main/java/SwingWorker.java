import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own; when it returns, finished() runs on the event
 * dispatch thread. get() waits for the value that construct() returned, and interrupt() stops
 * the worker's thread.
 */
public abstract class SwingWorker {
	private Object value;
	private Thread thread;
	private boolean started;
	private boolean done;

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};
		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
					SwingUtilities.invokeLater(doFinished);
				} finally {
					synchronized (SwingWorker.this) {
						thread = null;
						done = true;
						SwingWorker.this.notifyAll();
					}
				}
			}
		};
		thread = new Thread(doConstruct);
	}

	/** The work; runs on the worker's own thread. Its result is returned by get(). */
	public abstract Object construct();

	/** Runs on the event dispatch thread after construct() has returned. */
	public void finished() {
	}

	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	public synchronized void start() {
		if (null != thread && !started) {
			started = true;
			thread.start();
		}
	}

	/** Interrupts the worker's thread, if it is still running. */
	public synchronized void interrupt() {
		if (null != thread) {
			thread.interrupt();
		}
	}

	/**
	 * Waits for construct() to return and hands back its value; null when the waiting thread is
	 * interrupted. A worker never started has no value to wait for.
	 */
	public synchronized Object get() {
		while (started && !done) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return value;
	}
}
