package concurrency

import android.os.StrictMode

/**
 * The thread priority and StrictMode policy that DispatchRunnable's task 1 applies to its thread
 * before the wrapped runnable runs; a null policy leaves the thread's policy as it is.
 */
class ThreadPolicyHolder(val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?)
