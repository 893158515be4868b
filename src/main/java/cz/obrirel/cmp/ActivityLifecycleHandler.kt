/*
 * Counts how many activities are currently started and runs the consent check when an ICmp
 * activity starts. The check runs if that activity asks for it through enableCmpUpdate, or if
 * every activity had stopped since the last check. onActivityStopped sets the pending flag when
 * the count reaches zero, and onActivityStarted clears it once a check has run. The other
 * callbacks only pass a log message lambda to Resources.cmp.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityLifecycleHandler(application: Application) : Application.ActivityLifecycleCallbacks {
    init {
        WeakReference(application)
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none of the
     * app's activities is started.
     */
    private var activeCount = 0
    /**
     * Set when the app's last started activity stops, and cleared only after a check has run.
     */
    private var resumeCheckNeeded = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Resources.cmp { "LifecycleCallbacks - onActivityCreated: ${activity.localClassName} $activity" }
    }

    override fun onActivityStarted(activity: Activity) {
        Resources.cmp { "LifecycleCallbacks - onActivityStarted: ${activity.localClassName} $activity" }
        activeCount++
        if ((activity is ICmp) && (activity.enableCmpUpdate() || resumeCheckNeeded)) {
            Resources.cmp { "LifecycleCallbacks - onActivityStarted: checking CMP $activity" }

            // The check always runs for the activity being started, using that activity's own
            // callback.
            Cmp.checkCmp(activity, activity.cmpConsetCallback)
            // The flag is cleared only here, so a non-ICmp activity starting first leaves it set.
            // For example, the count goes 1→0 (flag set), a plain activity starts (0→1), and the
            // check then runs when an ICmp activity starts later.
            resumeCheckNeeded = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Resources.cmp { "LifecycleCallbacks - onActivityStopped: ${activity.localClassName} $activity" }

        // The count falls back to zero only once every started activity has stopped.
        activeCount--
        if (activeCount == 0) {
            resumeCheckNeeded = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Resources.cmp { "LifecycleCallbacks - onActivityResumed: ${activity.localClassName} $activity" }
    }

    override fun onActivityPaused(activity: Activity) {
        Resources.cmp { "LifecycleCallbacks - onActivityPaused: ${activity.localClassName} $activity" }
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Resources.cmp { "LifecycleCallbacks - save instance: ${activity.localClassName} $activity" }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Resources.cmp { "LifecycleCallbacks - onActivityDestroyed: ${activity.localClassName} $activity" }
    }


}
