/*
 * Callback contract for the dialog: it reports each clicked action and then the final result.
 */
package cz.obrirel.killswitch;

import cz.obrirel.killswitch.model.Action;

/**
 * Observer for killswitch actions
 */
public interface KillswitchListener {

  void onActionClicked(Action action);

  void onKillswitchResolved(Killswitch.Result result);

}
