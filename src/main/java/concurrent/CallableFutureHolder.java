/*
 * Pairs a task with the future that its UI-thread result resolves; owner is fixed, and future
 * starts null and is assigned after construction.
 */
package concurrent;

/**
 * Carries the task that posted a result runnable to the UI thread, and the future that its
 * result resolves (DispatchRunnable's task 2).
 */
public final class CallableFutureHolder {
    public final Object owner;
    public Object future;

    public CallableFutureHolder(Object owner) {
        this.owner = owner;
    }
}
