/*
 * Delivers events through one queue shared by all threads: each call first adds an entry for every
 * subscriber, then drains whatever is queued, handing each entry to its subscriber's executor.
 */
package app.events;

import com.google.common.base.Preconditions;
import com.google.common.collect.Queues;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.tasks.CompositeRunnable;

public final class QueuedDispatcher extends Dispatcher {
    public final ConcurrentLinkedQueue queue = Queues.newConcurrentLinkedQueue();

    @Override
    public final void dispatch(Iterator it, Object obj) {
        Preconditions.checkNotNull(obj);
        while (it.hasNext()) {
            this.queue.add(new PendingEvent(obj, (Subscriber) it.next()));
        }
        // This loop can also poll and deliver entries that other threads added.
        while (true) {
            PendingEvent pendingEvent = (PendingEvent) this.queue.poll();
            if (pendingEvent == null) {
                return;
            }
            Subscriber subscriber = pendingEvent.subscriber;
            subscriber.executor.execute(new CompositeRunnable(subscriber, pendingEvent.event, 25));
        }
    }
}
