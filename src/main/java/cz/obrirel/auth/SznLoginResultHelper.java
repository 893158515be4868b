/*
 * Interprets an activity result from the login flow and forwards it to a SznAccountListener.
 * handleResult filters on the request code, then branches on the result code to a success, error
 * or cancel callback. Each invalid case is reported to the logger from SznAccountManager, when one
 * is set, and returns false.
 */
package cz.obrirel.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cz.obrirel.auth.exception.SznInvalidStateException;

import java.util.Locale;

public class SznLoginResultHelper {

    /**
     * Returns true only when a listener callback was made. False means the result was ignored or
     * malformed and the listener was not called.
     */
    public static boolean handleResult(int requestCode, int resultCode, Intent data, SznAccountListener listener) {
        ISznAuthorizationLogger logger = SznAccountManager.Companion.getLogger();

        // only the login request codes (0 and 2) are handled here
        if (requestCode != 0
                && requestCode != 2) {
            if (logger != null) logger.logInvalidState(new SznInvalidStateException(String.format(Locale.ENGLISH, "Handling activity result, which is not login (%d)!", requestCode)));
            return false;
        }

        // A requestCode of 2 with RESULT_OK and extras holding a "sznUser" parcelable calls
        // onUserLoggedIn with the "sznLoginExtras" bundle, which is null when that key is absent.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                if (logger != null) logger.logInvalidState(new SznInvalidStateException("Login intent data is null!"));
                return false;
            }

            Bundle extras = data.getExtras();
            if (extras == null) {
                if (logger != null) logger.logInvalidState(new SznInvalidStateException("Login result data is null!"));
                return false;
            }

            SznUser user = extras.getParcelable("sznUser");
            if (user != null) {
                listener.onUserLoggedIn(user, extras.getBundle("sznLoginExtras"));
            } else {
                // Only the extra keys, not their values, go into the log, to show what the result
                // did contain.
                String keys = extras.keySet().toString();
                String msg = "Login result doesn't contain user!! Keys: " + keys;
                if (logger != null) logger.logInvalidState(new SznInvalidStateException(msg));
                return false;
            }
            return true;
        } else if (resultCode == 10) {
            // login error result
            if (data == null) {
                if (logger != null) logger.logInvalidState(new SznInvalidStateException("Login intent data is null!"));
                return false;
            }

            Bundle extras = data.getExtras();
            if (extras == null) {
                if (logger != null) logger.logInvalidState(new SznInvalidStateException("Login result data is null!"));
                return false;
            }
            // errorMessage is null if the key is absent, and it is passed on unchecked.
            String errorMessage = extras.getString("errorMessage");
            listener.onLoginError(errorMessage, extras.getBundle("sznLoginExtras"));
            return true;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancel needs no data, so a null intent still reaches onCancel.
            listener.onCancel();
            return true;
        } else {
            if (logger != null) logger.logInvalidState(new SznInvalidStateException("Unknown status of login result: " + resultCode));
            return false;
        }
    }
}
