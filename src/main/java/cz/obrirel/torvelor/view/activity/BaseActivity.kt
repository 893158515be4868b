/*
 * Base activity for the app's screens, built on MediaServiceHandlingScreen. On creation it colours
 * the system navigation bar and picks light or dark navigation icons from the dark-mode state. It
 * then prunes stale offline caches and reads the stat metadata config. It keeps at most one bottom
 * sheet dialog in bottomSheetDialog, which the dismiss callback clears and onDestroy dismisses.
 * When the media manager becomes ready, it shows or hides the linked mini player from the playback
 * state and hands the height to applyMediaMiniPlayerMargin.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.MediaServiceHandlingScreen
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.offline.TorvelorOfflineManager

/**
 * BaseActivity
 *
 * Base class for the app's activities. Is responsible for applying correct theme
 * colors for navigation bar, and deleting old cached documents
 *
 */

abstract class BaseActivity : MediaServiceHandlingScreen() {

    // -------
    // Members
    // -------

    /**--- BottomSheet dialog ---*/

    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Here it returns true without touching any margin; subclasses that need room for the mini
     * player override it to apply bottomMargin.
     */
    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        return true
    }

    companion object {

        // ---------
        // Constants
        // ---------

        /**--- Cache deletion thresholds time ---*/

        const val ARTICLE_CACHE_DELETE_THRESHOLD = 2 * 24 * 60 * 60 * 1000L
        /**
         * These are 2 days (172,800,000 ms) and 30 days (2,592,000,000 ms); the 30-day value
         * exceeds Int.MAX_VALUE, so the trailing L is what keeps the last multiplication in Long.
         */
        const val VISITED_CACHE_DELETE_THRESHOLD = 30 * 24 * 60 * 60 * 1000L
        const val CAROUSEL_CACHE_DELETE_THRESHOLD = 30 * 24 * 60 * 60 * 1000L
    }

    /**
     * Returns null while a sheet already exists or the activity is finishing or destroyed, so
     * callers must handle null. Otherwise it inflates the layout with no parent, sets it as
     * content and hooks dismissal to free the slot. The dialog is returned but not shown.
     */
    fun createBottomSheet(@LayoutRes layout: Int): BottomSheetDialog? {

        if (bottomSheetDialog != null || isFinishing || isDestroyed)
            return null

        bottomSheetDialog = BottomSheetDialog(this)

        val root = View.inflate(this@BaseActivity, layout, null)

        bottomSheetDialog!!.setContentView(root)
        bottomSheetDialog!!.setOnDismissListener { onBottomSheetDismiss() }

        return bottomSheetDialog!!
    }

    /**
     * Overrides must call super, otherwise bottomSheetDialog stays set and every later
     * createBottomSheet call returns null.
     */
    open fun onBottomSheetDismiss() {
        bottomSheetDialog = null
    }

    /**
     * Dismisses any remaining sheet so its dialog window does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //apply theme color to system navigation bar
        window.navigationBarColor = ContextCompat.getColor(this, R.color.navigation_bar_bg)

        // set light icons in navigation bar if dark theme is used
        window.decorView.run {
            // In dark mode the light-navigation flag is cleared so icons draw light on the dark
            // bar; otherwise it is set so icons draw dark.
            systemUiVisibility = if (CnsUtil.isDarkModeOn(this@BaseActivity)) {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }

        //automatically clean cache of old documents
        if (CommonUtil.isNetworkAvailable(this)) {
            // Article cache is pruned only while the network is available, so old articles stay
            // cached offline; the visited and carousel caches below are pruned every time.
            OfflineManager.getInstance(this).deleteCacheOlderThan(
                ARTICLE_CACHE_DELETE_THRESHOLD,
                false,
                SznUserProvider.getInstance(this).getUserId()
            )
        }
        OfflineManager.getInstance(this).deleteVisitedCacheOlderThan(VISITED_CACHE_DELETE_THRESHOLD)
        TorvelorOfflineManager.getInstance(this)
            .deleteCarouselCacheOlderThan(CAROUSEL_CACHE_DELETE_THRESHOLD)
        //read app metadata config
        StatUtil.readAppMetadataConfig(this)
    }

    override fun onResume() {
        super.onResume()
        //make sure that the app scale follows the system scale
        FontManager.getInstance(this).maybeAdjustToSystemScale(this)
    }

    /**
     * Syncs mini player visibility as soon as a manager is available.
     */
    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager) {
        onMediaMiniPlayerToggle()
    }

    override fun onMediaMiniPlayerToggle() {
        // Does nothing without a manager or a linked mini player. The player is shown while
        // playback is active or loading, and the margin then uses measuredHeight, which is 0 if
        // the view has not been measured yet.
        mediaPlaybackManager?.getLinkedMini(this)?.let { miniPlayer ->
            if (mediaPlaybackManager?.isPlaybackActive() == true || mediaPlaybackManager?.isLoading == true) {
                miniPlayer.setVisible(true)
                applyMediaMiniPlayerMargin(miniPlayer.measuredHeight)
            } else {
                miniPlayer.setVisible(false)
                applyMediaMiniPlayerMargin(0)
            }
        }
    }

    //simple accessor fun to TorvelorApplication
    val torvelorApplication: TorvelorApplication get() = application as TorvelorApplication
}
