package cz.obrirel.killswitch;

import android.app.Activity;

/**
 * Allows the check in every activity.
 */
public class DefautKillSwitchCheckFilter implements Killswitch.KillSwitchStateCheckFilter {

	@Override
	public boolean canCheckAppState(Activity ac) {
		// Returns true for every activity, so no activity is excluded from checks.
		return true;
	}
}
