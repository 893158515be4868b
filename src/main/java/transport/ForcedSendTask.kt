package transport

import com.google.android.datatransport.Transport

/** The transport whose pending events DispatchRunnable's task 4 sends at once, blocking, before it counts its latch down. */
class ForcedSendTask(val context: Transport<*>)
