// Stand-in for the Gemius audience SDK (com.gemius.sdk, not served): the collector host and script id.
package com.gemius.sdk.audience;

public final class AudienceConfig {
  private static final AudienceConfig SINGLETON = new AudienceConfig();

  private String hitCollectorHost;
  private String scriptIdentifier;

  public static AudienceConfig getSingleton() {
    return SINGLETON;
  }

  public void setHitCollectorHost(String host) {
    hitCollectorHost = host;
  }

  public String getHitCollectorHost() {
    return hitCollectorHost;
  }

  public void setScriptIdentifier(String identifier) {
    scriptIdentifier = identifier;
  }

  public String getScriptIdentifier() {
    return scriptIdentifier;
  }
}
