/*
 * Holds a response listener, the application context taken from the given Application, and an
 * initialized flag that starts false.
 */
package cz.obrirel.killswitch;

import android.app.Application;
import android.content.Context;

import network.killswitch.ResponseListener;

public final class KillswitchSettings {

  public final ResponseListener prefs;
  public final Context sAppContext;
  public boolean initialized;

  public KillswitchSettings(ResponseListener preferences, Application app) {
    prefs = preferences;
    sAppContext = app.getApplicationContext();
  }
}
