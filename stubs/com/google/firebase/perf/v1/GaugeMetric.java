// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; a GaugeMetric is only carried, never sent.
package com.google.firebase.perf.v1;

public class GaugeMetric {
}
