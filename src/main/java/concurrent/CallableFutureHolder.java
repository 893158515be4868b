package concurrent;

/**
 * Carries the task that posted a result runnable to the UI thread.
 */
public final class CallableFutureHolder {
    public final Object owner;

    public CallableFutureHolder(Object owner) {
        this.owner = owner;
    }
}
