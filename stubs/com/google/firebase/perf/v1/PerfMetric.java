// Stand-in for com.google.firebase:firebase-perf (not served): performance monitoring is not rebuilt; a metric holds one trace, network or gauge metric.
package com.google.firebase.perf.v1;

/**
 * Unset metrics stay null here, whereas a protobuf message reads an unset field as its default
 * instance.
 */
public class PerfMetric {
  public final TraceMetric traceMetric;
  public final NetworkRequestMetric networkRequestMetric;
  public final GaugeMetric gaugeMetric;

  private PerfMetric(Builder builder) {
    traceMetric = builder.traceMetric;
    networkRequestMetric = builder.networkRequestMetric;
    gaugeMetric = builder.gaugeMetric;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private TraceMetric traceMetric;
    private NetworkRequestMetric networkRequestMetric;
    private GaugeMetric gaugeMetric;

    public Builder setTraceMetric(TraceMetric metric) {
      traceMetric = metric;
      return this;
    }

    public Builder setNetworkRequestMetric(NetworkRequestMetric metric) {
      networkRequestMetric = metric;
      return this;
    }

    public Builder setGaugeMetric(GaugeMetric metric) {
      gaugeMetric = metric;
      return this;
    }

    public PerfMetric build() {
      return new PerfMetric(this);
    }
  }
}
