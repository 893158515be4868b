/*
 * Hosts the developer tools screen, opened through the companion helper with request code 666.
 * When the shared flag requireRecreateOnBackPressed is true, Back returns RESULT_OK with
 * dev_tools_recreate = true and clears the flag; otherwise it falls back to normal back handling.
 * No mini player is shown here.
 */
package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.torvelor.databinding.ActivityDevToolsBinding

/**
 * DevToolsActivity
 *
 * Activity hosting development tools.
 *
 */

class DevToolsActivity : TorvelorUserActivity() {

    // -------
    // Members
    // -------

    private lateinit var binding: ActivityDevToolsBinding

    companion object {
        const val REQUEST_CODE_OPEN_DEV_TOOLS = 666

        const val REQUEST_DEV_TOOLS_RECREATE = "dev_tools_recreate"

        /**
         * This is a companion field, so it is shared by every instance and cleared once Back
         * consumes it.
         */
        var requireRecreateOnBackPressed = false

        fun startActivityForResult(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, DevToolsActivity::class.java),
                REQUEST_CODE_OPEN_DEV_TOOLS
            )
        }
    }

    // ------------------
    // Overriding methods
    // ------------------

    override fun getMiniPlayerControl(): MediaMiniPlayer? = null

    override fun onBackPressed() {
        if (requireRecreateOnBackPressed) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(REQUEST_DEV_TOOLS_RECREATE, true)
            })
            requireRecreateOnBackPressed = false
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDevToolsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The close button finishes directly and skips onBackPressed, so no recreate result is
        // sent even when the flag is set.
        binding.devToolsClose.setOnClickListener {
            finish()
        }
    }
}
