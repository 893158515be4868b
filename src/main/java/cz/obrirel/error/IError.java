package cz.obrirel.error;

/**
 * Listener for {@link ErrorView} signaling an action has been
 * done on the view.
 */
public interface IError {

    /**
     * Signals that an error has been reported.
     */
    void onReport();

    /**
     * Signals that user wants to retry an action
     */
    void onRetry();

}
