package concurrency

import java.util.concurrent.Semaphore

/**
 * The permit held by DispatchRunnable's task 3 while its runnable runs: the task releases
 * [semaphore] when the runnable ends, then calls [afterRun].
 */
class SemaphoreTaskWrapper(val semaphore: Semaphore, val afterRun: () -> Unit)
