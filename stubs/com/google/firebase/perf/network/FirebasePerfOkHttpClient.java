// Stand-in for com.google.firebase:firebase-perf (not served): FirebasePerfOkHttpClient only hands the
// call to OkHttp; no network performance traces are recorded.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
  private FirebasePerfOkHttpClient() {
  }

  public static void enqueue(Call call, Callback callback) {
    call.enqueue(callback);
  }
}
