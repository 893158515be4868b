// Stand-in for the Gemius audience SDK (com.gemius.sdk, not served): keeps the app name and version
// that the statistics client sets.
package com.gemius.sdk;

public final class Config {
  private static String appName;
  private static String appVersion;

  private Config() {
  }

  public static void setAppInfo(String name, String version) {
    appName = name;
    appVersion = version;
  }

  public static String getAppName() {
    return appName;
  }

  public static String getAppVersion() {
    return appVersion;
  }
}
