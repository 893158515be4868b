/*
 * Gives every Android build config a default userAgent built from the VM version and the device
 * build fields.
 */
package cz.obrirel.ads.config

import android.os.Build

public interface IKmmAndroidBuildConfig : IKmmBuildConfig {

    override val userAgent: String
        get() {
            val builder = StringBuilder()

            return builder.apply {
                append("Dalvik/")
                append(System.getProperty("java.vm.version"))
                append(" (Linux; U; Android ")
                Build.VERSION.RELEASE.let {
                    append(if (it.isEmpty()) "1.0" else it)
                }
                // The model is appended only on release builds, whose codename is REL, and an
                // empty model or Build.ID adds nothing; for example, release 13, model M and ID B
                // give "Dalvik/v (Linux; U; Android 13; M Build/B; ...)".
                if ("REL" == Build.VERSION.CODENAME) {
                    Build.MODEL.let {
                        if (it.isNotEmpty())
                            append("; $it")
                    }
                }
                Build.ID.let {
                    if (it.isNotEmpty())
                        append(" Build/$it")
                }
                append("; kmm-sznadvert/1.1.0)")
            }.toString()
        }
}
