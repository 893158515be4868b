// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is a Google
// service and is not rebuilt; the connection is handed back unmeasured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
