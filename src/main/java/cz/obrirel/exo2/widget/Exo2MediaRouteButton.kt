/*
 * Adds to a media route button a shared Cast context id and themed route dialogs. The constructor
 * looks up the Cast context through SznExo2.Cast, wires the button with CastButtonFactory, and
 * then installs a dialog factory whose fragments build dialogs with the library's chooser and
 * controller themes. A click made while not connected publishes this button's id as
 * SznExo2.Cast.currentCastContextId before the normal click handling runs. setCastContextId must
 * therefore be called before the click for its id to be published.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastState

import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2

/**
 * Media Router button that simplifies the Cast
 * context requirement.
 *
 * All it does is:
 * - Gets the [com.google.android.gms.cast.framework.CastContext]
 *   for its context.
 * - On click while not connected, sets [castContextId] as the
 *   current context inside [SznExo2.Cast]
 * - Sets up the Media Router button with custom styled dialogs
 */
class Exo2MediaRouteButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) :
        MediaRouteButton(context, attrs) {

    /**
     * This keeps its initial value until setCastContextId is called, and it is only read in
     * performClick.
     */
    private var castContextId: String = ""

    /**
     * This may be null, and then performClick never publishes the id.
     */
    private val castContext = SznExo2.Cast.getCastContext(this.context)

    init {

        CastButtonFactory.setUpMediaRouteButton(this.context, this)
        // The factory is set after the Cast setup call, so it is the one in place when a click
        // opens a dialog.
        dialogFactory = Exo2MediaRouteDialogFactory()
    }

    override fun performClick(): Boolean {
        // While connecting or connected, the shared id is left as it is, and the click only goes
        // on to the base handling.
        if (castContext?.castState == CastState.NOT_CONNECTED) {
            SznExo2.Cast.currentCastContextId = castContextId
        }
        return super.performClick()
    }

    fun setCastContextId(id: String) {
        castContextId = id
    }

    /**
     * Cast dialogs creating. Implementing custom styling.
     */
    class Exo2MediaRouteDialogFactory : MediaRouteDialogFactory() {
        /**
         * The chooser fragment is used to pick a route and the controller fragment to control a
         * connected one. Each returns the themed subclass below.
         */
        override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment = Exo2MediaRouterChooserDialogFragment()
        override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment = Exo2MediaRouteControllerDialogFragment()
    }

    class Exo2MediaRouterChooserDialogFragment : MediaRouteChooserDialogFragment() {
        /**
         * The chooser dialog is built with the library's chooser theme instead of the default
         * style.
         */
        override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?) =
                MediaRouteChooserDialog(context, R.style.Exo2CastChooserDialogTheme)
    }

    class Exo2MediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
        /**
         * The controller dialog is built with the library's controller theme in the same way.
         */
        override fun onCreateControllerDialog(
                context: Context,
                savedInstanceState: Bundle?
        ) = MediaRouteControllerDialog(context, R.style.Exo2CastControllerDialogTheme)
    }
}
