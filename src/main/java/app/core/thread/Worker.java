/*
 * A single background thread that runs one WorkItem at a time. assign stores an item and notifies
 * the thread. run waits while nothing is assigned, then takes and clears the item and runs its
 * callback. After every item, finished or thrown, the WorkerCallback is told the worker is idle;
 * quit sets the stop flag and interrupts.
 */
package app.core.thread;

public class Worker implements Runnable {
    public WorkItem currentTask;
    public Thread thread;
    public boolean stopped = false;
    public WorkerCallback callback;

    public Worker(WorkerCallback callback) {
        this.callback = callback;
        startThread();
        try {
            // The 100 ms pause lets the new thread reach wait() before assign() can notify. An
            // item assigned earlier is still run, since run() checks currentTask before waiting.
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startThread() {
        if (thread == null) {
            thread = new Thread(this);
        }
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    private void execute(WorkItem task) {
        try {
            WorkItem.ItemCallback itemCallback = task.getCallback();
            if (itemCallback != null) {
                itemCallback.onComplete(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so run's catch prints it as well; the finally block has already reported
            // the worker idle.
            throw e;
        } finally {
            WorkerCallback callback = this.callback;
            if (callback != null) {
                // Called on this worker's thread while it still holds this worker's monitor.
                callback.onWorkerIdle(this);
            }
        }
    }

    public void quit() {
        stopped = true;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }


    public synchronized void assign(WorkItem task) {
        currentTask = task;
        notify();
    }

    @Override
    public synchronized void run() {
        while (!stopped) {
            try {
                if (currentTask == null) {
                    // An interrupt from quit throws InterruptedException here. The catch prints
                    // it, and the loop exits because stopped is already set.
                    wait();
                }
                WorkItem task = currentTask;
                currentTask = null;
                // The item can be null after a wakeup with nothing assigned; the loop then waits
                // again.
                if (task != null) {
                    execute(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface WorkerCallback {
        void onWorkerIdle(Worker worker);
    }
}
