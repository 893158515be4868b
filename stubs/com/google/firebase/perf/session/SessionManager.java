// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; the session of the process is kept, nothing is sent. Member names follow the calls of the app code.
package com.google.firebase.perf.session;

import android.content.Context;

public class SessionManager {
  private PerfSession perfSession;

  public PerfSession perfSession() {
    return perfSession;
  }

  /** Starts [session] as the current one (its gauges would be collected in [context]). */
  public static void c(SessionManager manager, Context context, PerfSession session) {
    manager.perfSession = session;
  }
}
