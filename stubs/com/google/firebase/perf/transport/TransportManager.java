// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; metrics are built
// and kept as the last one, there is no transport to send them. Member names follow the calls of the app code.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

public class TransportManager {
  private PerfMetric lastMetric;
  private ApplicationProcessState lastState;

  public PerfMetric lastMetric() {
    return lastMetric;
  }

  public ApplicationProcessState lastState() {
    return lastState;
  }

  /** Logs the metric that builder holds, taken in the app state state. */
  public void c(PerfMetric.Builder builder, ApplicationProcessState state) {
    lastMetric = builder.build();
    lastState = state;
  }
}
