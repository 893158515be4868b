/*
 * Implements several unrelated callback and factory interfaces in one class; most methods are
 * no-ops or return constants, while the executor methods build real JDK pools. Each factory method
 * wraps its pool in an unconfigurable view, so callers cannot cast it back to resize or
 * reconfigure it. Every ThreadPriority argument is accepted and ignored. The one-off methods start
 * a fresh thread for each task instead of using a pool. The companion holds static helpers that
 * build and throw null-argument messages from an integer selector, register a shutdown hook, and
 * look up serializers through a cache held in KotlinxSerializationProvider.serializers.
 */
package com.google.common.util.concurrent

import builder.BuilderAppender
import callback.ProgressCallback

import com.google.common.base.Preconditions
import com.google.firebase.messaging.threads.ExecutorFactory
import com.google.firebase.messaging.threads.ThreadPriority
import com.google.protobuf.q_2

import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.observable.d3_2
import io.reactivex.internal.operators.observable.t2_2
import io.reactivex.internal.operators.observable.y2_2

import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.TypeCheckingProcedureCallbacks

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

import nl.adaptivity.xmlutil.serialization.KotlinxSerializationProvider

/**
 * The class has no fields, so the three constructors differ only in signature and discard their
 * arguments.
 */
class h3_2 : ProgressCallback, ExecutorFactory, q_2, Predicate<Any>,
    t2_2, SourceFile, JavaResolverCache, TypeCheckingProcedureCallbacks {

    constructor(appender: BuilderAppender)

    constructor(size: Int)

    constructor(value: Any?)

    /**
     * These metadata accessors all return null, so callers must accept a missing description, name
     * and payload.
     */
    override fun description(): String? = null

    override fun getName(): String? = null

    override fun payload(): ByteArray? = null

    /**
     * Builds a new d3_2 on every call rather than reusing one.
     */
    override fun call(): y2_2 = d3_2()

    /**
     * Copies size bytes starting at fromIndex, so fromIndex 2 and size 3 yields bytes[2], bytes[3]
     * and bytes[4]. copyOfRange pads with zeros when the end runs past bytes.size, and it throws
     * when fromIndex is negative or beyond the array or when size is negative.
     */
    override fun a(bytes: ByteArray, fromIndex: Int, size: Int): ByteArray {
        return Arrays.copyOfRange(bytes, fromIndex, size + fromIndex)
    }

    /**
     * Uses the platform default thread factory; threadPriority has no effect.
     */
    override fun newScheduledThreadPool(
        corePoolSize: Int,
        threadPriority: ThreadPriority
    ): ScheduledExecutorService =
        Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(corePoolSize))

    override fun newScheduledThreadPool(
        corePoolSize: Int,
        threadFactory: ThreadFactory,
        threadPriority: ThreadPriority
    ): ScheduledExecutorService {
        val base = Executors.newScheduledThreadPool(
            corePoolSize,
            threadFactory
        )
        return Executors.unconfigurableScheduledExecutorService(base)
    }

    /**
     * Accepts every object, so as a filter it passes everything through.
     */
    override fun test(obj: Any): Boolean = true

    /**
     * Single-thread executors are one-thread fixed pools from newThreadPool, so they share its
     * idle timeout: the lone thread exits after 60 seconds idle and is re-created for the next
     * task.
     */
    override fun newSingleThreadExecutor(
        threadPriority: ThreadPriority
    ): ExecutorService = newThreadPool(1, threadPriority)

    override fun newSingleThreadExecutor(
        threadFactory: ThreadFactory,
        threadPriority: ThreadPriority
    ): ExecutorService = newThreadPool(1, threadFactory, threadPriority)

    /**
     * Supplies Executors.defaultThreadFactory so both poolSize overloads share the same
     * ThreadPoolExecutor setup.
     */
    override fun newThreadPool(poolSize: Int, threadPriority: ThreadPriority): ExecutorService =
        newThreadPool(poolSize, Executors.defaultThreadFactory(), threadPriority)

    /**
     * Core and maximum are both poolSize and the queue is unbounded, so the pool never grows
     * beyond poolSize and extra tasks wait in the queue. A poolSize of 0 or less makes
     * ThreadPoolExecutor throw IllegalArgumentException.
     */
    override fun newThreadPool(
        poolSize: Int,
        handler: ThreadFactory,
        threadPriority: ThreadPriority
    ): ExecutorService = Executors.unconfigurableExecutorService(
        ThreadPoolExecutor(
            poolSize,
            poolSize,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(),
            handler
        ).apply {
            // Lets core threads exit after 60 seconds idle as well, so an unused pool holds no
            // threads. Without this, the keep-alive would never apply, because core equals
            // maximum.
            allowCoreThreadTimeOut(true)
        }
    )

    /**
     * Cached pools create threads on demand without bound and reuse idle ones, unlike the fixed
     * pools above.
     */
    override fun newThreadPool(threadPriority: ThreadPriority): ExecutorService =
        Executors.unconfigurableExecutorService(Executors.newCachedThreadPool())

    override fun newThreadPool(
        threadFactory: ThreadFactory,
        threadPriority: ThreadPriority
    ): ExecutorService = Executors.unconfigurableExecutorService(Executors.newCachedThreadPool(threadFactory))

    companion object {
        // Always throws. The selector picks the parameter name and the JavaResolverCache$1 method
        // for the message; for example, 5 gives parameter 'field' of recordField. Values outside
        // 1..8 fall back to fqName of getClassResolvedFromSource.
        @JvmStatic
        fun throwArgumentNotNull(threadPriority: Int) {
            val threadPriorityStr = when (threadPriority) {
                1 -> "member"
                2, 4 -> "descriptor"
                3 -> "element"
                5 -> "field"
                6 -> "descriptor"
                7 -> "javaClass"
                8 -> "descriptor"
                else -> "fqName"
            }
            val threadPriorityStr1 = "kotlin/reflect/jvm/internal/impl/load/java/components/JavaResolverCache\$1"
            val threadPriorityStr2 = when (threadPriority) {
                1 -> "recordMethod"
                2 -> "recordMethod"
                3 -> "recordConstructor"
                4 -> "recordConstructor"
                5 -> "recordField"
                6 -> "recordField"
                7 -> "recordClass"
                8 -> "recordClass"
                else -> "getClassResolvedFromSource"
            }
            // The array is spread into String.format and fills the three %s slots in order:
            // parameter, class path, method.
            val args = arrayOfNulls<Any>(3)
            args[0] = threadPriorityStr
            args[1] = threadPriorityStr1
            args[2] = threadPriorityStr2
            val formatted = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(formatted)
        }

        // Follows the same pattern for the type-checker callbacks. For example, 9 gives parameter
        // typeProjection of capture, and any value outside 1..11 gives a of assertEqualTypes.
        @JvmStatic
        fun throwTypeArgumentNotNull(threadPriority: Int) {
            val threadPriorityStr = when (threadPriority) {
                1, 4 -> "b"
                2, 7 -> "typeCheckingProcedure"
                3 -> "a"
                5, 10 -> "subtype"
                6, 11 -> "supertype"
                8 -> "type"
                9 -> "typeProjection"
                else -> "a"
            }
            val threadPriorityStr1 = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            val threadPriorityStr2 = when (threadPriority) {
                1 -> "assertEqualTypes"
                2 -> "assertEqualTypes"
                3 -> "assertEqualTypeConstructors"
                4 -> "assertEqualTypeConstructors"
                5, 6, 7 -> "assertSubtype"
                8, 9 -> "capture"
                10, 11 -> "noCorrespondingSupertype"
                else -> "assertEqualTypes"
            }
            val args = arrayOfNulls<Any>(3)
            args[0] = threadPriorityStr
            args[1] = threadPriorityStr1
            args[2] = threadPriorityStr2
            val formatted = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(formatted)
        }

        // Checks the service and the unit before anything is built, so a null fails immediately
        // with NullPointerException rather than later during shutdown; the Long is passed on
        // unchecked. Each call registers a separate hook thread named after the service's
        // toString. Runtime.addShutdownHook throws IllegalStateException once shutdown has begun.
        @JvmStatic
        fun addDelayedShutdownHook(threadFactory: ExecutorService, threadPriority: Long, threadPriorityLong: TimeUnit) {
            Preconditions.checkNotNull(threadFactory)
            Preconditions.checkNotNull(threadPriorityLong)
            val name = "DelayedShutdownHook-for-$threadFactory"
            val runnable = g3_2(threadFactory, threadPriority, threadPriorityLong)
            val thread = MoreExecutors.a(runnable, name)
            Runtime.getRuntime().addShutdownHook(thread)
        }

        // Looks in the cache first. On a miss it tries type.serializer(); a SerializationException
        // yields null, which is returned but never stored, so a class without a serializer is
        // retried on every call. A cached value that is not a KSerializer counts as a miss and
        // gets overwritten. The get and the put are separate steps, so two threads can both build
        // and store a serializer.
        @JvmStatic
        @OptIn(InternalSerializationApi::class)
        fun getOrCreateSerializer(type: KClass<*>): KSerializer<*>? {
            return KotlinxSerializationProvider.serializers.get(type) as? KSerializer<*> ?: run {
                val serializer = try {
                    type.serializer()
                } catch (e: SerializationException) {
                    null
                }
                if (serializer != null) {
                    KotlinxSerializationProvider.serializers.put(type, serializer)
                }
                serializer
            }
        }
    }

    /**
     * Two type constructors count as equal only when equals says so; no further checking is done.
     */
    override fun assertEqualTypeConstructors(a: TypeConstructor, b: TypeConstructor): Boolean = a == b
    /**
     * The lifecycle and progress hooks do nothing.
     */
    override fun onReset() {}
    override fun onFinish() {}
    /**
     * Starts a new, unpooled thread on each call; moduleName and threadPriority are ignored, and
     * an exception from runnable goes to the thread's uncaught handler rather than to the caller.
     */
    override fun executeOneOff(
        moduleName: String,
        name: String,
        threadPriority: ThreadPriority,
        runnable: Runnable
    ) {
        Thread(runnable, name).start()
    }
    override fun onProgress(timestamp: Long, tag: String) {}
    /**
     * Always returns null, and the record methods below store nothing, so nothing recorded here
     * can ever be looked up.
     */
    override fun getClassResolvedFromSource(fqName: FqName): ClassDescriptor? = null
    override fun recordClass(javaClass: JavaClass, descriptor: ClassDescriptor) {}
    override fun recordConstructor(element: JavaElement, descriptor: ConstructorDescriptor) {}
    override fun recordField(field: JavaField, descriptor: PropertyDescriptor) {}
    override fun recordMethod(method: JavaMember, descriptor: SimpleFunctionDescriptor) {}
    /**
     * Wraps the task in a FutureTask with a null result so the caller can wait on it or cancel it.
     * get() returns null on success and rethrows a failure wrapped in ExecutionException.
     * Cancelling with interruption interrupts the task's own thread.
     */
    override fun submitOneOff(
        moduleName: String,
        name: String,
        threadPriority: ThreadPriority,
        runnable: Runnable
    ): Future<*> {
        val future = FutureTask<Any?>(runnable, null)

        val thread = Thread(future, name)
        thread.start()
        return future
    }
}
