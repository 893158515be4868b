// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; a session only has an id.
package com.google.firebase.perf.session;

public class PerfSession {
  private final String sessionId;

  public PerfSession(String sessionId) {
    this.sessionId = sessionId;
  }

  public String sessionId() {
    return sessionId;
  }
}
