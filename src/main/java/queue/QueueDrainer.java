/*
 * Passes events from its own pending queue to the dispatcher until the queue runs empty, on
 * whichever thread calls run. An interrupt is logged as a warning through the dispatcher's logger
 * and ends the loop.
 */
package queue;

import java.util.logging.Level;

public final class QueueDrainer implements Runnable {
    public final storage.PendingQueue queue;
    public final EventBus dispatcher;
    public volatile boolean running;

    public QueueDrainer(final EventBus dispatcher) {
        this.dispatcher = dispatcher;
        queue = new storage.PendingQueue();

    }

    @Override
    public final void run() {
        try {
            for (;;) {
                PendingEvent next = queue.pollWaiting();
                if (next == null) {
                    // Polls once more while holding this object's lock before clearing running;
                    // the finally block clears it again on any other exit.
                    synchronized (this) {
                        next = queue.poll();
                        if (next == null) {
                            running = false;
                            return;
                        }
                    }
                }
                dispatcher.dispatch(next);
            }
        } catch (InterruptedException e) {
            dispatcher.logger.log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            running = false;
        }
    }
}
