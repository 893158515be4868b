// Stand-in for the Gemius audience SDK (com.gemius.sdk, not served): sent events wait in a buffer
// that flushBuffer empties; nothing is sent to the audience service.
package com.gemius.sdk.audience;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AudienceEvent extends BaseEvent {
  private static final List<AudienceEvent> BUFFER = new ArrayList<>();

  public AudienceEvent(Context context) {
  }

  public void sendEvent() {
    synchronized (BUFFER) {
      BUFFER.add(this);
    }
  }

  public static void flushBuffer(boolean force) {
    synchronized (BUFFER) {
      BUFFER.clear();
    }
  }
}
