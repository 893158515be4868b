/*
 * Handles the outcome of the HTTP request made for KillswitchSettings. It clears the owner's
 * initialized flag either way, then hands a parsed AbstractResponse or the failure to the owner's
 * current listener, if one is set.
 */
package network.killswitch;

import cz.obrirel.killswitch.KillswitchSettings;
import cz.obrirel.killswitch.model.AbstractResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ResponseCallback implements Callback {
    public final KillswitchSettings owner;

    public ResponseCallback(KillswitchSettings killswitchSettings) {
        this.owner = killswitchSettings;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.owner.initialized = false;
        ResponseListener listener = this.owner.prefs;
        if (listener != null) {
            listener.onRequestFail(e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The flag is cleared before parsing, so it is reset even when the body cannot be parsed.
        this.owner.initialized = false;
        try {
            AbstractResponse killswitchResponse = AbstractResponse.initFromResponse(new JSONObject(response.body().string()));
            ResponseListener listener = this.owner.prefs;
            if (listener != null) {
                listener.onResponse(killswitchResponse);
            }
        } catch (Exception e) {
            // An error reading the body, a null body or invalid JSON all arrive here and are
            // reported as a request failure.
            ResponseListener listener = this.owner.prefs;
            if (listener != null) {
                listener.onRequestFail(e);
            }
        }
    }
}
