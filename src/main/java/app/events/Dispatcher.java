/*
 * Base for strategies that deliver one event to each subscriber an iterator yields.
 */
package app.events;

import java.util.Iterator;

public abstract class Dispatcher {
    public abstract void dispatch(Iterator it, Object obj);
}
