/*
 * Collects small app-wide helpers that keep no state. They build share and discussion addresses
 * from the build's site, read the developer tools prefs and cache timeline articles for offline
 * reading. Other helpers cover one-shot observing of live data, the click delay and press
 * animation, and the player's look. CLICK_DELAY_MS ties DelayedClickListener to pulseOnTouch,
 * because the press animation runs within the same delay.
 */
package cz.obrirel.torvelor.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.exo2.widget.Exo2PlayerView
import cz.obrirel.torvelor.BuildConfig
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.VirtualSection
import cz.obrirel.torvelor.sectionconfig.SectionConfigViewmodel
import cz.obrirel.torvelor.view.activity.DetailActivity

/**
 * App-wide helpers of the Torvelor app.
 */
object TorvelorUtil {

    /** What to do once a login that a button asked for has finished. */
    enum class PendingLoginAction {
        NO_ACTION,
        SAVE_ACTION,
        LIKE_ACTION,
        RELOAD,
        POLL_VOTE_ACTION
    }

    /** Runs the action a moment after the click, so the touch feedback is seen first. */
    class DelayedClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // postDelayed returns a Boolean, so the elvis branch runs only when the view is null.
            // In that case the action runs at once, with no delay.
            v?.postDelayed({ action() }, CLICK_DELAY_MS) ?: action()
        }
    }

    /**
     * The delay is 150 ms, and pulseOnTouch uses half of it, 75 ms, for each half of its press
     * animation.
     */
    private const val CLICK_DELAY_MS = 150L

    /**
     * Each call builds a new DevTools from the Prefs singleton.
     */
    fun getDevTools(context: Context): Prefs.DevTools = Prefs.getInstance(context).DevTools()

    fun getDevTools(fragment: Fragment): Prefs.DevTools = getDevTools(fragment.requireContext())

    /**
     * Goes through the view model's application context.
     */
    fun getDevTools(viewModel: AndroidViewModel): Prefs.DevTools = getDevTools(viewModel.getApplication<android.app.Application>())

    fun isDebugOrFirebase(): Boolean = BuildConfig.DEBUG || BuildConfig.BUILD_TYPE == "firebase"

    /** Public web address of an article, the form that [TorvelorClickHandler] opens again as an article. */
    fun getShareUrl(document: Document?): String {
        // With no document, the link falls back to the site root.
        if (document == null) return BuildConfig.SITE
        // An empty slug counts as none.
        val slug = document.slug?.takeIf { it.isNotEmpty() }
        // For slug "zpravy" and uid 42 the link is SITE/clanek/zpravy-42, and without a slug it is
        // SITE/clanek/42.
        return if (slug != null) "${BuildConfig.SITE}/clanek/$slug-${document.uid}" else "${BuildConfig.SITE}/clanek/${document.uid}"
    }

    /**
     * Falls back to the site root when there is no active detail fragment or no loaded article.
     */
    fun getShareUrl(activity: DetailActivity): String =
        getShareUrl(activity.getActiveDetailFragment()?.detailVM?.detailLD?.value)

    /**
     * The discussion link is the same address as the share link.
     */
    fun getDiscussionUrl(document: Document): String = getShareUrl(document)

    /** Key of an article's discussion: the canonical address of the article without its slug. */
    fun getCanonicalForDiscussion(uid: String): String = "${BuildConfig.DISCUSSION_SERVICE}/clanek/$uid"

    /** Whether the user may place and order the section (app sections say it themselves; the pinned one is fixed). */
    fun isConfigurable(section: Section): Boolean =
        if (section is VirtualSection) section.isSectionConfigurable() else section.id != SectionConfigViewmodel.STALO_SE_ID

    /** Keeps each article of the timeline that came with its JSON for offline reading (not marked as opened). */
    fun cacheArticlesForOffline(context: Context, timeline: ITimeline) {
        val offlineManager = OfflineManager.getInstance(context.applicationContext)
        // Documents that came without JSON are skipped. Each of the others is cached under its uid
        // as a string.
        timeline.documents.forEach { document ->
            document.json?.let { offlineManager.cacheDocumentDetail(document.uid.toString(), it, false) }
        }
    }

    fun getDisplayWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /**
     * Whether writing to an editor is open on this install: it goes with the developer tools (on in
     * debug and Firebase builds, unlocked in release by the developer key typed into search),
     * logged in or not; the caller asks for the login itself.
     */
    fun isMailWhitelisted(context: Context): Boolean = getDevTools(context).isDevToolsVisibleInProfile

    fun showLoginDialogDetail(activity: DetailActivity) {
        // Asks the user to log in again, with nothing pending once the login ends.
        activity.openLoginSnack(R.string.login_require_relogin, PendingLoginAction.NO_ACTION, false)
    }

    /**
     * Any result other than SUCCESS counts as unavailable, including a required update.
     */
    fun checkPlayServices(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /** Hands the first value that the live data publishes to [block], then stops observing. */
    fun <T> observeOnce(liveData: LiveData<T>, owner: LifecycleOwner, block: (T?) -> Unit) {
        liveData.observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                // Removing the observer before the block runs means a value published from inside
                // the block is not delivered again. If nothing is published before the owner is
                // destroyed, LiveData drops the observer and the block never runs.
                liveData.removeObserver(this)
                block(value)
            }
        })
    }

    /** The house look of the video player: no title over the picture, cast button offered. */
    fun torvelorStyled(playerView: Exo2PlayerView?) {
        // A null player view leaves both calls as no-ops.
        playerView?.showTitle(false)
        playerView?.showChromecast(true)
    }

    /** Shrinks the view a little while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun View.pulseOnTouch() {
        setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // On press the view scales to 85% in 75 ms, and on release or cancel it scales
                // back to full size in the same time.
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.85f).scaleY(0.85f).setDuration(CLICK_DELAY_MS / 2).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(CLICK_DELAY_MS / 2).start()
            }
            // Returning false leaves the event to the view's own handling, so clicks still fire.
            false
        }
    }
}
