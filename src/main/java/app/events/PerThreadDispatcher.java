/*
 * Delivers events through a queue owned by the calling thread: each call enqueues its event with
 * its subscriber iterator, and only the outermost call on a thread drains the queue, handing every
 * subscriber a runnable on its executor. Events posted while the thread is already dispatching
 * therefore wait their turn instead of being delivered in a nested loop.
 */
package app.events;

import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;

import app.concurrent.IndexedThreadLocal;
import app.tasks.CompositeRunnable;

public final class PerThreadDispatcher extends Dispatcher {
    public final IndexedThreadLocal queues = new IndexedThreadLocal(1, 0);
    public final IndexedThreadLocal dispatching = new IndexedThreadLocal(2, 0);

    @Override
    public final void dispatch(Iterator it, Object obj) {
        Preconditions.checkNotNull(obj);
        Preconditions.checkNotNull(it);
        Queue queue = (Queue) this.queues.get();
        Objects.requireNonNull(queue);
        queue.offer(new DispatchEntry(obj, it));
        ThreadLocal flag = this.dispatching;
        // The entry was offered before this check, so a nested call can simply return and leave
        // the entry for the outer loop to poll.
        if (((Boolean) flag.get()).booleanValue()) {
            return;
        }
        flag.set(Boolean.TRUE);
        try {
            while (true) {
                DispatchEntry dispatchEntry = (DispatchEntry) queue.poll();
                if (dispatchEntry == null) {
                    return;
                }
                Iterator subscribers = dispatchEntry.subscribers;
                while (subscribers.hasNext()) {
                    Subscriber subscriber = (Subscriber) subscribers.next();
                    Object event = dispatchEntry.event;
                    subscriber.executor.execute(new CompositeRunnable(subscriber, event, 25));
                }
            }
        } finally {
            // Clearing both thread locals in finally resets the thread even when an executor
            // throws, so the next dispatch starts a fresh drain.
            this.dispatching.remove();
            this.queues.remove();
        }
    }
}
