/*
 * MainActivityOnboarding gathers the first-launch helpers that MainActivity calls. They delete old
 * database files once, show and drive the onboarding pager, show a feedback dialog on one launch,
 * and hide the onboarding overlay. Progress between launches is kept in Prefs under OLDDBREMOVED,
 * ONBOARDING, FEEDBACK_DLG and OPEN_ON_DETAIL. Within a session, the pager's scroll listener and
 * the continue button share currentPosition. Once ONBOARDING is false, maybeShowOnboarding hides
 * the overlay and may open DetailActivity instead.
 */
package cz.obrirel.torvelor.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import cz.obrirel.cns.widget.DotIndicatorDecoration
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.util.Prefs.Companion.FEEDBACK_DLG
import cz.obrirel.torvelor.util.Prefs.Companion.OLDDBREMOVED
import cz.obrirel.torvelor.util.Prefs.Companion.ONBOARDING
import cz.obrirel.torvelor.util.Prefs.Companion.OPEN_ON_DETAIL
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import java.lang.ref.WeakReference
import account.ui.DialogClickListener
import cz.obrirel.cns.user.accountSelectionCheck
import onboarding.FeedbackNegativeClickListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

object MainActivityOnboarding {
    /**
     * The page index that is skipped while CnsTextToSpeech.canUseCsTTS is false.
     */
    const val TTS_ONBOARDING_POSITION = 1
    /**
     * The counter starts at 1 and rises on every call, so the dialog shows on the third call only
     * (counter 3) and never again.
     */
    const val FEEDBACK_DLG_START_AFTER = 3

    /**
     * Because this lives in the object, its value is kept across calls and across activity
     * instances.
     */
    var currentPosition = 0
    var snapHelper = PagerSnapHelper()

    /**
     * Deletes old database from users
     */
    fun maybeDeleteOldDb(activity: MainActivity) {
        val prefs = Prefs.getInstance(activity).apply {
            // Because apply is inline, this return leaves maybeDeleteOldDb itself, so the cleanup
            // is skipped once the flag is stored as true.
            if (get(OLDDBREMOVED, false)) return
        }
        val databases = listOf(
            "torvelor.db",
            "torvelor.db-journal"
        )
        var success = false
        for (db in databases) {
            val file = activity.getDatabasePath(db)
            // A file that does not exist counts as deleted. success is reassigned on each pass, so
            // the saved flag is the result for the last name in the list.
            success = if (file.exists()) file.delete() else true
        }
        // If false is stored here, the deletion is tried again on the next call.
        prefs.put(OLDDBREMOVED, success)
    }

    fun maybeHideOnboarding(activity: MainActivity) {
        val prefs = Prefs.getInstance(activity)
        // ONBOARDING defaults to true, so this acts only while onboarding has not been completed.
        // It hides the overlay, marks onboarding done, and runs accountSelectionCheck in the
        // activity's lifecycle scope.
        if (prefs.get(ONBOARDING, true)) {
            activity.findViewById<FrameLayout>(R.id.onboarding).visibility = View.GONE
            prefs.put(ONBOARDING, false)
            activity.lifecycleScope.launch { accountSelectionCheck(activity) }
        }
    }

    /**
     * Returns the adapter position of the view the snap helper would settle on. It returns
     * NO_POSITION when there is no layout manager or no snap view.
     */
    fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    fun maybeShowFeedbackDlg(activity: MainActivity) {
        val prefs = Prefs.getInstance(activity)
        val feedbackDlgCounter = prefs.get(FEEDBACK_DLG, 1)

        if (feedbackDlgCounter == FEEDBACK_DLG_START_AFTER) {
            val builder = AlertDialog.Builder(activity, R.style.FeedbackDialogTheme).apply {
                setTitle(R.string.feedback_title)
                setMessage(R.string.feedback_subtitle)
                setPositiveButton(R.string.feedback_positive_btn, DialogClickListener(activity, 2))
                setNegativeButton(R.string.feedback_negative_btn, FeedbackNegativeClickListener())
            }
            builder.show()
        }

        // The counter is incremented on every call, including the call that shows the dialog.
        prefs.put(FEEDBACK_DLG, feedbackDlgCounter + 1)
    }

    /**
     * Show/hide and handle the onboarding
     */
    fun maybeShowOnboarding(activity: MainActivity, restartOnly : Boolean): Boolean {
        // The method returns the overlay's visibility state after its changes.
        val onboarding = activity.findViewById<FrameLayout>(R.id.onboarding)

        val prefs = Prefs.getInstance(activity)
        if (prefs.get(ONBOARDING, true)) {
            val button = activity.findViewById<Button>(R.id.continueButton)
            val rv = activity.findViewById<RecyclerView>(R.id.onboarding_rv)
            val decoration = DotIndicatorDecoration.Builder()
                    .looping(false)
                    .activeColor(ContextCompat.getColor(activity, R.color.color_onboarding_dot_active))
                    .inactiveColor(ContextCompat.getColor(activity, R.color.color_onboarding_dot))
                    .bottom(40f)
                    .build()

            rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            rv.setHasFixedSize(true)

            // This local helper makes each swipe settle on exactly one page. The scroll listener
            // below reads this instance, not the object's snapHelper field.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(rv)
            rv.adapter = OnboardingAdapter(activity)
            rv.addItemDecoration(decoration)

            // A BooleanRef gives the scroll listener and the click lambda one mutable flag to
            // share. Once it is set on finishing, scroll events stop changing the position and the
            // button text.
            val disableText = Ref.BooleanRef()
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val pos = snapHelper.getSnapPosition(recyclerView)
                    if (currentPosition != pos && !disableText.element) {
                        currentPosition = pos
                        recyclerView.adapter?.let {
                            // The last page shows the done text, and every other page shows the
                            // continue text.
                            button.text = if (currentPosition == it.itemCount - 1) {
                                activity.resources.getText(R.string.onboarding_done)
                            } else {
                                activity.resources.getText(R.string.onboarding_continue)
                            }
                            // When TTS is unavailable, landing on page 1 jumps past it in the
                            // direction of the scroll. With 5 pages, a forward scroll (dx > 0)
                            // goes to page 2, capped at the last index, and a backward scroll goes
                            // to page 0.
                            if (currentPosition == TTS_ONBOARDING_POSITION && CnsTextToSpeech.canUseCsTTS == false) {
                                if (dx > 0) {
                                    recyclerView.scrollToPosition(minOf(TTS_ONBOARDING_POSITION + 1, it.itemCount - 1))
                                } else {
                                    recyclerView.scrollToPosition(maxOf(TTS_ONBOARDING_POSITION - 1, 0))
                                }
                            }
                        }
                    }
                }
            })

            button?.setOnClickListener {
                // With 5 pages, a tap on page 4 raises the position to 5, which is past the last
                // index. That path hides the overlay and clears ONBOARDING instead of scrolling.
                currentPosition++
                if (currentPosition < rv.adapter!!.itemCount) {
                    rv.smoothScrollToPosition(currentPosition)
                } else {
                    disableText.element = true
                    onboarding!!.visibility = View.GONE
                    prefs.put(ONBOARDING, false)
                    button.text = activity.resources.getText(R.string.onboarding_continue)
                    activity.lifecycleScope.launch { accountSelectionCheck(activity) }
                }
            }
        } else {
            onboarding.visibility = View.GONE
            // DetailActivity starts only when OPEN_ON_DETAIL is set and this is not a restart-only
            // call.
            if (prefs.get(OPEN_ON_DETAIL, false) && !restartOnly) {
                DetailActivity.startActivity(activity)
            }
        }
        return onboarding.visible
    }

    class OnboardingAdapter(act: AppCompatActivity) : RecyclerView.Adapter<OnboardingAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * A weak reference, so the adapter does not keep the activity from being garbage
         * collected.
         */
        private val activityRef = WeakReference(act)

        val activity: WeakReference<AppCompatActivity>
            get() = activityRef

        companion object {

            /**
             * The layouts are listed in page order, and each adapter position indexes into this
             * array.
             */
            private val layoutIds = intArrayOf(
                    R.layout.onboarding_page_1,
                    R.layout.onboarding_page_2,
                    R.layout.onboarding_page_3,
                    R.layout.onboarding_page_4,
                    R.layout.onboarding_page_5)

            /**
             * Retrieve layout array.
             *
             * @return layout array
             */
            val LAYOUT_ARRAY: IntArray get() = layoutIds
        }

        /**
         * The view type is the layout resource id itself, which lets onCreateViewHolder inflate
         * viewType directly.
         */
        override fun getItemViewType(position: Int): Int {
            return layoutIds[position]
        }

        override fun getItemCount(): Int {
            return layoutIds.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
            // Only the last page wires its login button. If the activity has already been
            // collected, get() returns null and the click does nothing.
            if (viewType == R.layout.onboarding_page_5) {
                itemView.findViewById<View>(R.id.onboarding_login)?.setOnClickListener {
                    val frag = SznLoginFragment()
                    val mainAct = (activity.get() as MainActivity?)
                    if (mainAct != null) {
                        frag.in_onboarding = true
                        // The drawer state is captured before the login fragment opens and
                        // restored once login completes.
                        val drawerShown = mainAct.isDrawerShown
                        frag.show(
                                mainAct.supportFragmentManager,
                                FragmentTag.SZN_LOGIN
                        )
                        frag.onLoginCompleteListener = {
                            mainAct.showDrawer(drawerShown)
                            mainAct.lifecycleScope.launch { mainAct.onOnboardingLoginComplete() }
                        }
                    }
                }
            }
            return ViewHolder(itemView)
        }

        /**
         * The pages are static layouts, so there is nothing to bind.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
    }

    interface IOnboardingLoginActionListener {
        fun onOnboardingLoginAction()
    }
}
