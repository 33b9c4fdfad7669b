package queue;

/**
 * Dispatches events on the looper's thread in time-limited slices, so other messages on that
 * looper are not starved.
 */
public final class QueueHandler extends android.os.Handler {

	public final EventBus dispatcher;
	public final storage.PendingQueue queue;
	// Milliseconds to keep dispatching before handing control back to the looper
	public final int batchSize;
	public boolean scheduled;

	public QueueHandler(final EventBus dispatcher, final android.os.Looper l) {
		super(l);
		this.dispatcher = dispatcher;
		batchSize = 10;
		queue = new storage.PendingQueue();
	}

	public final void enqueue(final Object obj, final Subscription sub) {
		final PendingEvent next = PendingEvent.obtain(obj, sub);

		synchronized (this) {
			queue.enqueue(next);

			// At most one dispatch message is pending at a time. scheduled is set under the lock,
			// so concurrent enqueues post only once.
			if (!scheduled) {
				scheduled = true;
				if (!sendMessage(obtainMessage())) {
					throw new QueueException("Could not send handler message");
				}
			}
		}
	}

	@Override
	public final void handleMessage(final android.os.Message msg) {
		boolean inqueue = false;
		boolean cleared = false;
		try {
			final long startedAt = android.os.SystemClock.uptimeMillis();
			for (;;) {
				PendingEvent next = queue.poll();
				if (next == null) {
					// This second poll under the lock pairs with enqueue, and scheduled is cleared
					// under the same lock, so no event is left queued once scheduled is cleared.
					synchronized (this) {
						next = queue.poll();
						if (next == null) {
							scheduled = false;
							cleared = true;
							return;
						}
					}
				}
				dispatcher.dispatch(next);
				final long timeInMethod = android.os.SystemClock.uptimeMillis() - startedAt;
				// After the time limit the handler posts itself again and returns; scheduled stays
				// true because a message is pending.
				if (timeInMethod >= batchSize) {
					if (sendMessage(obtainMessage())) {
						inqueue = true;
						return;
					} else {
						throw new QueueException(
								"Could not send handler message");
					}
				}
			}
		} finally {
			// scheduled becomes false when the queue is empty (under the lock, above) or dispatch
			// throws. After that, the next enqueue posts a new message.
			if (!cleared) scheduled = inqueue;
		}
	}
}
