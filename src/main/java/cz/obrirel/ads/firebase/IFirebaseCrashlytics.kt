/*
 * Contract for reporting a caught exception, and an implementation may ignore it.
 */
package cz.obrirel.ads.firebase

public interface IFirebaseCrashlytics {

    public fun recordException(throwable: Throwable)
}
