package concurrency

import androidx.concurrent.futures.ResolvableFuture

/** The future that DispatchRunnable's task 2 resolves with its callable's result or exception. */
typealias ResolvableFutureHolder = ResolvableFuture<Any?>
