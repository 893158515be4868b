/*
 * Binds one event to the single subscriber it is queued for by the shared-queue dispatcher.
 */
package app.events;

public final class PendingEvent {
    public final Object event;
    public final Subscriber subscriber;

    public PendingEvent(Object obj, Subscriber subscriber) {
        this.event = obj;
        this.subscriber = subscriber;
    }
}
