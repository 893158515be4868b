/*
 * Registered as application lifecycle callbacks, it keeps Killswitch.currentActivity pointing at
 * the activity in the foreground and runs the check whenever an activity resumes. The other
 * lifecycle events are ignored.
 */
package network.killswitch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cz.obrirel.killswitch.Killswitch;

/**
 * Follows the app's activities for the killswitch: the resumed activity becomes the one that the
 * check runs in and reports to, and it is checked on each resume. It is also the listener that
 * NetworkStateMonitor keeps while the network is down.
 */
public final class AgeInputLinkHandler implements Application.ActivityLifecycleCallbacks {
    public final Killswitch killswitch;

    public AgeInputLinkHandler(Killswitch killswitch) {
        this.killswitch = killswitch;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // currentActivity is set before the check runs, so the check sees this activity as
        // current.
        killswitch.currentActivity = activity;
        killswitch.checkKillswitch(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity that is still current is cleared. A pause that arrives after another
        // activity has already resumed therefore does not wipe the newer one.
        if (killswitch.currentActivity == activity) {
            killswitch.currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
