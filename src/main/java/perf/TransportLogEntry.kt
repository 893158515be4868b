package perf

import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.PerfMetric

/** One metric that DispatchRunnable's task 8 hands to the TransportManager, with the app state it was taken in. */
class TransportLogEntry(val payload: PerfMetric.Builder, val priority: ApplicationProcessState)
