/*
 * Supplies the flag object that API 33 intent resolution queries need; callers must check the SDK
 * level first, because the type exists only from that level.
 */
package compat

import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Resolve flags for PackageManager.queryIntentActivities on API 33+, where the flags are passed
 * as a ResolveInfoFlags object; the same flags (none) as the Int form used below API 33.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object ResolveFlags {
    fun get(): PackageManager.ResolveInfoFlags = PackageManager.ResolveInfoFlags.of(0L)
}
