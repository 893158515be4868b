/*
 * A global recorder that forwards exceptions to the implementation set by KmmAdvertModule.init.
 */
package cz.obrirel.ads.firebase

public object FirebaseCrashlytics : IFirebaseCrashlytics {
    private var crashlytics: IFirebaseCrashlytics? = null
    internal var internalFirebaseCrashlytics: IFirebaseCrashlytics?
        get() = crashlytics
        set(value) {
            crashlytics = value
        }

    override fun recordException(throwable: Throwable) {
        // While no recorder is installed, the exception is dropped without any report.
        crashlytics?.recordException(throwable)
    }
}
