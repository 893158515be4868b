/*
 * Builds the Cast configuration that the Cast framework reads through this provider. The receiver
 * application ID comes from the app manifest meta-data, with a built-in ID used when none is set.
 * The Cast notification offers four media buttons. The media session is enabled, saved sessions
 * are resumed, and the reconnection service is on. No extra session providers are added.
 */
package cz.obrirel.exo2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions

/**
 * [OptionsProvider] for Cast.
 */
class DefaultSznExo2CastOptionsProvider : OptionsProvider {

    /**
     * @return Implementation of [CastOptions].
     */
    override fun getCastOptions(context: Context): CastOptions {
        val buttonActions = listOf(
            MediaIntentReceiver.ACTION_REWIND,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_FORWARD,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
        // These index into buttonActions and pick the buttons shown in the compact notification
        // view: 1 is toggle playback and 3 is stop casting.
        val compatButtonActionsIndices = intArrayOf(1, 3)

        val notificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .build()

        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setMediaSessionEnabled(true)
            .build()

        // API 33 and later need the ApplicationInfoFlags overload, and older releases use the
        // deprecated int-flag overload. Both ask for GET_META_DATA so that metaData is filled in.
        val metaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            ).metaData
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            ).metaData
        }
        // metaData is null when the manifest declares no meta-data
        val receiverApplicationId = metaData?.getString(KEY_CUSTOM_MEDIA_RECEIVER_APPLICATION_ID)
            .let {
                // An empty value counts the same as a missing one. For example, if the manifest
                // has no meta-data, then metaData is null, `it` is null, and the built-in
                // SZN_RECEIVER_APPLICATION_ID is used.
                if (it.isNullOrEmpty())  SZN_RECEIVER_APPLICATION_ID else it
            }

        return CastOptions.Builder()
            .setReceiverApplicationId(receiverApplicationId)
            .setStopReceiverApplicationWhenEndingSession(true)
            .setResumeSavedSession(true)
            .setEnableReconnectionService(true)
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * This returns a new empty list, so no session providers are added beyond the Cast framework's
     * own.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider> {
        return ArrayList()
    }

    companion object {
        /**
         * This is the manifest meta-data key an app can set to override the receiver application
         * ID.
         */
        private const val KEY_CUSTOM_MEDIA_RECEIVER_APPLICATION_ID =
            "cz.obrirel.exo2.DefaultSznExo2CastOptionsProvider.CUSTOM_MEDIA_RECEIVER_APPLICATION_ID"
        private const val SZN_RECEIVER_APPLICATION_ID = "13F419EA"
    }
}
