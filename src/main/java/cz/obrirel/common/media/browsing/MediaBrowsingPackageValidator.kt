/*
 * isKnownCaller works out an answer once for each package and uid pair and caches it in a map
 * guarded by synchronized, so concurrent calls see a single result. The rules are tried in order:
 * own uid, system uid, package ownership of the uid, platform signature, then the permission. The
 * platform signatures are read once, at construction.
 */
package cz.obrirel.common.media.browsing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

/**
 * Decides which apps may browse the media of MediaService: this app, the system, apps signed with
 * the platform key and apps holding MEDIA_CONTENT_CONTROL (car and wear media hosts). The calling
 * package must belong to the calling uid. Answers are cached per package and uid.
 */
class MediaBrowsingPackageValidator(context: Context) {

    private val packageManager = context.applicationContext.packageManager
    /**
     * Signatures of the "android" package, which is signed with the platform key; if they cannot
     * be read the set is empty, and the signature rule never matches.
     */
    private val platformSignatures = signatures("android")
    private val answers = HashMap<Pair<String, Int>, Boolean>()

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean = synchronized(answers) {
        // getOrPut stores refusals too, so repeated calls for the same pair cost one map lookup.
        answers.getOrPut(callingPackage to callingUid) {
            when {
                callingUid == Process.myUid() -> true
                callingUid == Process.SYSTEM_UID -> true
                // A package not listed for the uid is refused before any signature or permission
                // check, so the claimed name must belong to the calling uid.
                packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) != true -> false
                // Compares the whole sets of signature strings; the emptiness check stops two
                // empty sets from matching.
                platformSignatures.isNotEmpty() && signatures(callingPackage) == platformSignatures -> true
                else -> packageManager.checkPermission(Manifest.permission.MEDIA_CONTENT_CONTROL, callingPackage) ==
                    PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * GET_SIGNATURES is deprecated, hence the suppression; a package with several signers yields
     * several strings.
     */
    @Suppress("DEPRECATION")
    private fun signatures(packageName: String): Set<String> = try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            ?.map { it.toCharsString() }?.toSet() ?: emptySet()
    } catch (e: PackageManager.NameNotFoundException) {
        // A package that is not installed gives an empty set, which never equals a non-empty
        // platform set.
        emptySet()
    }
}
