/*
 * A unit of work for WorkerPool: a payload, an optional extra value, and the callback that does
 * the work. A Worker runs the item by passing the item itself to onComplete.
 */
package app.core.thread;

public class WorkItem {

    public Object data;
    public ItemCallback callback;
    public Object extra;

    public WorkItem(Object data, ItemCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    public WorkItem(Object data, Object extra, ItemCallback callback) {
        this.data = data;
        this.extra = extra;
        this.callback = callback;
    }

    public ItemCallback getCallback() {
        return callback;
    }

    public Object getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public interface ItemCallback {
        void onComplete(WorkItem data);
    }
}
