/*
 * Queues WorkItems and hands them to at most MAX_WORKERS Worker threads. submit appends to the
 * queue and wakes the dispatcher thread started by the constructor. run then takes an idle worker,
 * or creates one while under the limit, and assigns it the oldest item. Workers rejoin idleWorkers
 * through idleCallback when they finish. If every worker is busy, the dispatcher sleeps 100 ms and
 * retries; stop halts the dispatcher and every worker.
 */
package app.core.thread;

import java.util.ArrayList;

public class WorkerPool implements Runnable {

    /**
     * Static and mutable: a change affects the limit check of every pool, including existing ones.
     */
    public static int MAX_WORKERS = 4;
    public boolean stopped;
    public Thread thread;
    /**
     * FIFO queue: submit appends, and assign removes from index 0.
     */
    public ArrayList<WorkItem> tasks = new ArrayList<WorkItem>();
    public ArrayList<Worker> workers = new ArrayList<Worker>(MAX_WORKERS);
    /**
     * Guarded by its own lock, because workers add themselves from their own threads.
     */
    public ArrayList<Worker> idleWorkers = new ArrayList<Worker>(MAX_WORKERS);
    // Workers report back here when they have finished their current item.
    public Worker.WorkerCallback idleCallback = new Worker.WorkerCallback() {
        @Override
        public void onWorkerIdle(Worker worker) {
            synchronized (idleWorkers) {
                idleWorkers.add(worker);
            }
        }
    };

    public WorkerPool() {
        startThread();
    }

    /**
     * A worker obtained when no item is left goes back to the idle list instead of being lost.
     */
    private synchronized void assign(Worker worker) {
        if (tasks.size() > 0) {
            WorkItem task = tasks.remove(0);
            worker.assign(task);
        } else {
            synchronized (idleWorkers) {
                idleWorkers.add(worker);
            }
        }
    }

    /**
     * Reuses an idle worker first. It creates a new one, with its 100 ms constructor pause, only
     * while fewer than MAX_WORKERS exist, and otherwise returns null.
     */
    private Worker obtainWorker() {
        synchronized (idleWorkers) {
            if (idleWorkers.size() > 0) {
                return idleWorkers.remove(0);
            }
        }
        if (workers.size() < MAX_WORKERS) {
            Worker worker = new Worker(idleCallback);
            workers.add(worker);
            return worker;
        }
        return null;
    }

    private void startThread() {
        if (thread == null) {
            thread = new Thread(this);
        }
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    public void stop() {
        stopped = true;
        if (thread != null && thread.isAlive()) {
            // The interrupt wakes the dispatcher from wait or sleep; the catch prints it and the
            // loop ends on stopped.
            thread.interrupt();
        }
        for (Worker worker : workers) {
            worker.quit();
        }
    }

    public synchronized void submit(WorkItem task) {
        tasks.add(task);
        notify();
    }

    @Override
    public synchronized void run() {
        while (!stopped) {
            try {
                if (tasks.size() == 0) {
                    wait();
                }
                Worker worker = obtainWorker();
                if (worker != null) {
                    assign(worker);
                } else {
                    // All workers are busy; poll again shortly.
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
