/*
 * Writes the consents as a plain text report in a scrolling text view. Both reads run on the IO
 * dispatcher in the activity's lifecycle scope, so the work stops if the activity is destroyed
 * first. The finished text is set on the main thread. The local consents come first, then one
 * block per other package.
 */
package cz.obrirel.torvelor.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.cmp.CmpHelper
import cz.obrirel.cmp.model.Consent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Consent (CMP) settings for debugging: lists the consents stored by this app and those shared by
 * other apps, by package.
 */
class CmpDebugSettingsActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CmpDebugSettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(ScrollView(this).apply { addView(text) })

        lifecycleScope.launch(Dispatchers.IO) {
            val local = CmpHelper.getAllLocalConsents(this@CmpDebugSettingsActivity)
            // Without a consent provider of another app there is nothing shared to show.
            val remote = try {
                CmpHelper.getAllRemoteConsent(this@CmpDebugSettingsActivity)
            } catch (e: PackageManager.NameNotFoundException) {
                emptyMap()
            }
            val report = buildString {
                append("Local consents\n")
                local.forEach { appendConsent(it) }
                remote.forEach { (packageName, consents) ->
                    append("\n").append(packageName).append("\n")
                    consents.forEach { appendConsent(it) }
                }
            }
            // The text view may be changed only on the main thread.
            withContext(Dispatchers.Main) { text.text = report }
        }
    }

    private fun StringBuilder.appendConsent(consent: Consent) {
        // Each consent takes one line: its type, id, last update time and TC string.
        append(consent.type.type).append(' ').append(consent.id)
            .append(" updated ").append(consent.lastUpdated)
            .append(" tc ").append(consent.tcString).append("\n")
    }
}
