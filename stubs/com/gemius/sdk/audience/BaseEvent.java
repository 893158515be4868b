// Stand-in for the Gemius audience SDK (com.gemius.sdk, not served): an event with its type and
// extra parameters.
package com.gemius.sdk.audience;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseEvent {
  public enum EventType {
    FULL_PAGEVIEW
  }

  protected EventType eventType;
  protected final Map<String, String> extraParameters = new LinkedHashMap<>();

  public void setEventType(EventType type) {
    eventType = type;
  }

  public void addExtraParameter(String key, String value) {
    extraParameters.put(key, value);
  }
}
