/*
 * Adapts Application.ActivityLifecycleCallbacks to optional lambdas. Each setter stores one lambda
 * for one lifecycle event and returns the same instance, so calls can be chained. Each override
 * invokes its lambda if one is set and otherwise does nothing. The Application extensions create a
 * new instance, set one lambda, register it and return it, so more events can be chained onto an
 * already registered object.
 */
package cz.obrirel.stats.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Base [Application.ActivityLifecycleCallbacks] implementation [decorator] class
 */
class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Each field stays null until its setter runs, and a null field means that event is ignored.
     */
    private var onCreateCallback: ((Activity) -> Unit)? = null
    private var onDestroyCallback: ((Activity) -> Unit)? = null
    private var onPauseCallback: ((Activity) -> Unit)? = null
    private var onResumeCallback: ((Activity) -> Unit)? = null
    /**
     * Only this lambda also receives the Bundle, because the event exists to let callers write
     * state into it.
     */
    private var onSaveInstanceCallback: ((Activity, Bundle) -> Unit)? = null
    private var onStartCallback: ((Activity) -> Unit)? = null
    private var onStopCallback: ((Activity) -> Unit)? = null

    /**
     * Setting a lambda again replaces the previous one, since there is only one slot per event.
     */
    fun onActivityCreated(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
        this.onCreateCallback = callback
        return this
    }

    fun onActivityDestroyed(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
        this.onDestroyCallback = callback
        return this
    }

    fun onActivityPaused(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
        this.onPauseCallback = callback
        return this
    }

    fun onActivityResumed(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
        this.onResumeCallback = callback
        return this
    }

    fun onActivitySaveInstanceState(callback: (Activity, Bundle) -> Unit): BaseActivityLifecycleCallbacks {
        this.onSaveInstanceCallback = callback
        return this
    }

    fun onActivityStarted(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
        this.onStartCallback = callback
        return this
    }

    fun onActivityStopped(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
        this.onStopCallback = callback
        return this
    }

    /**
     * savedInstanceState is dropped, so the lambda cannot tell a fresh creation from a recreation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreateCallback?.invoke(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyCallback?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onPauseCallback?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumeCallback?.invoke(activity)
    }

    /**
     * outState is passed through so the lambda can add entries to the Bundle the framework saves.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onSaveInstanceCallback?.invoke(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        onStartCallback?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopCallback?.invoke(activity)
    }
}

/**
 * Each call registers a separate instance, so calling it twice makes both lambdas fire on every
 * creation.
 */
fun Application.onActivityCreated(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivityCreated(callback)

    // Registration happens before the instance is returned, so setters chained on the result take
    // effect on later events, because the fields are read only when an event arrives.
    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    // Keep the returned object to pass to unregisterActivityLifecycleCallbacks; nothing else holds
    // a reference to it.
    return baseActivityLifecycleCallbacks
}

fun Application.onActivityDestroyed(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivityDestroyed(callback)

    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    return baseActivityLifecycleCallbacks
}

fun Application.onActivityPaused(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivityPaused(callback)

    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    return baseActivityLifecycleCallbacks
}

fun Application.onActivityResumed(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivityResumed(callback)

    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    return baseActivityLifecycleCallbacks
}

/**
 * Same pattern as onActivityCreated, but the lambda also receives the outgoing Bundle.
 */
fun Application.onActivitySaveInstanceState(callback: (Activity, Bundle) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivitySaveInstanceState(callback)

    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    return baseActivityLifecycleCallbacks
}

fun Application.onActivityStarted(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivityStarted(callback)

    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    return baseActivityLifecycleCallbacks
}

/**
 * Follows the same create, set, register and return steps as the other extensions.
 */
fun Application.onActivityStopped(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {

    val baseActivityLifecycleCallbacks = BaseActivityLifecycleCallbacks()

    baseActivityLifecycleCallbacks.onActivityStopped(callback)

    // From this point the application calls the instance on every lifecycle event, and only the
    // stopped event has a lambda unless more are chained.
    registerActivityLifecycleCallbacks(baseActivityLifecycleCallbacks)

    return baseActivityLifecycleCallbacks
}
