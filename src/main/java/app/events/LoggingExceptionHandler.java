/*
 * Handles exceptions thrown by event subscribers by logging them at SEVERE level, naming the
 * subscriber method, its parameter type, the subscriber and the event.
 */
package app.events;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LoggingExceptionHandler implements SubscriberExceptionHandler {
    public static final LoggingExceptionHandler INSTANCE = new LoggingExceptionHandler();

    @Override
    public final void handleException(Throwable th, SubscriberExceptionContext subscriberExceptionContext) {
        // The logger name is the bus class name plus the bus identifier, so each bus logs under
        // its own child logger.
        Logger logger = Logger.getLogger(EventBus.class.getName() + "." + subscriberExceptionContext.getEventBus().identifier());
        Level level = Level.SEVERE;
        if (logger.isLoggable(level)) {
            Method subscriberMethod = subscriberExceptionContext.getSubscriberMethod();
            // Reading parameter type index 0 requires the subscriber method to take at least one
            // parameter.
            logger.log(level, "Exception thrown by subscriber method " + subscriberMethod.getName() + "(" + subscriberMethod.getParameterTypes()[0].getName() + ") on subscriber " + subscriberExceptionContext.getSubscriber() + " when dispatching event: " + subscriberExceptionContext.getEvent(), th);
        }
    }
}
