/*
 * BuildConfig.DEBUG is a compile-time constant, so in release builds the Log.d call never runs.
 */
package cz.obrirel.feedback;

import android.util.Log;

/**
 * Debug log of the feedback module; quiet in release builds.
 */
public final class Slog {
    private Slog() {
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
