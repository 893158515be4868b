/*
 * Builds error UI inside a container the caller supplies. createDialog inflates an error dialog
 * that the user can close, and createScreen inflates a full error screen that takes all touches.
 * Both show a wifi-disconnected icon for error type 0 and a general icon for other types, show the
 * error's text resource and tie retry to the caller's action. Each inflates only into an empty
 * container and returns the container it was given, null included.
 */
package cz.obrirel.torvelor.error

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorFactory
import cz.obrirel.torvelor.R

/**
 * Creates screen and dialog error components
 *
 */
object TorvelorErrorFactory : IErrorFactory {

    override fun createDialog(container: ViewGroup?, error: ErrorModel, action: () -> Unit): ViewGroup? {

        // The dialog is inflated only while the container is empty. After that, a later call
        // changes nothing, including the title, icon and retry action, and still returns the
        // container.
        if (container != null && container.childCount < 1) {

            val titleId = error.warningTextId
            // Type 0 selects the wifi-disconnected icon, and any other type, for example 1,
            // selects the general error icon.
            val imageSrc = if (error.type == 0) R.drawable.ic_wifi_disconnected_white else R.drawable.ic_error_general

            // create dialog
            LayoutInflater.from(container.context).inflate(R.layout.cns_error_dialog, container, true)

            // show error dialog
            val dialog = container.findViewById<LinearLayout>(R.id.error_dialog)
            dialog.visibility = View.VISIBLE

            // set type title
            val titleTextView = container.findViewById<TextView>(R.id.error_dialog_title)
            titleTextView.setText(titleId)

            // set type image
            val infoTextView = container.findViewById<ImageView>(R.id.error_dialog_info)
            infoTextView.setImageResource(imageSrc)

            // set button handler and image
            val retryButton = container.findViewById<ImageView>(R.id.error_dialog_retry)
            retryButton.setOnClickListener { action() }
            retryButton.setImageResource(R.drawable.ic_refresh_white)

            val closeButton = container.findViewById<ImageView>(R.id.error_dialog_close)
            // Close only hides the dialog and leaves its views in the container, so the container
            // is no longer empty for the next createDialog call.
            closeButton.setOnClickListener { dialog.visibility = View.GONE }
            closeButton.setImageResource(R.drawable.ic_close_white)
        }
        return container
    }

    override fun createScreen(container: ViewGroup?, error: ErrorModel, action: () -> Unit): ViewGroup? {

        // When a container is present, every touch on it is consumed and views beneath get none,
        // even if the screen was already inflated.
        if (container != null) {

            // disable touches
            container.setOnTouchListener { _, _ -> true }

            // set image res
            val imageSrc = if (error.type == 0) R.drawable.ic_wifi_disconnected_white else R.drawable.ic_error_general

            // check if not already init
            if (container.childCount == 0) {

                // create error screen
                LayoutInflater.from(container.context).inflate(R.layout.cns_error_screen, container, true)

                val imageView = container.findViewById<ImageView>(R.id.error_screen_image)
                imageView.setImageResource(imageSrc)

                val titleView = container.findViewById<TextView>(R.id.error_screen_title)
                titleView.setText(error.warningTextId)
            }

            // set retry
            val retryButtton = container.findViewById<View>(R.id.error_screen_retry)
            // The retry listener is set again on every call, even when the screen already exists,
            // so the latest action replaces the earlier one.
            retryButtton?.setOnClickListener { action() }

        }

        return container
    }
}
