/*
 * Bundles a ServiceInitializer with a pending Task as a Runnable, so running it later calls
 * ServiceInitializer.runTask with both.
 */
package app.init;

import ja.Task;
import ja.TaskImpl;

public final class DeferredInit implements Runnable {
    public final ServiceInitializer owner;
    public final Task task;
    public DeferredInit(ServiceInitializer serviceInitializer, TaskImpl pendingTask) {
        this.owner = serviceInitializer;
        this.task = pendingTask;
    }

    @Override
    public final void run() {
        ServiceInitializer.runTask(this.owner, this.task);
    }
}
