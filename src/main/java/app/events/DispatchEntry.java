/*
 * Holds one queued event together with the subscriber iterator it still has to be delivered to.
 */
package app.events;

import java.util.Iterator;

public final class DispatchEntry {
    public final Object event;
    public final Iterator subscribers;

    public DispatchEntry(Object obj, Iterator it) {
        this.event = obj;
        this.subscribers = it;
    }
}
