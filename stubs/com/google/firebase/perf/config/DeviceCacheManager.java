// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; the preferences where the settings of the library are cached (field name as the app code uses it).
package com.google.firebase.perf.config;

import android.content.SharedPreferences;

public class DeviceCacheManager {
  public volatile SharedPreferences a;
}
