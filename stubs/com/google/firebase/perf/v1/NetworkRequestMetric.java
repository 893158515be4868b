// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; a NetworkRequestMetric is only carried, never sent.
package com.google.firebase.perf.v1;

public class NetworkRequestMetric {
}
