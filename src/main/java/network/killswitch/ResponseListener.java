/*
 * Receives the outcome of a request: a parsed response, or the failure.
 */
package network.killswitch;

import cz.obrirel.killswitch.model.AbstractResponse;

public interface ResponseListener {
    void onRequestFail(Exception exception);

    void onResponse(AbstractResponse model);
}
