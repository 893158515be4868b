/*
 * Looks up the main screen's views once at construction, then bind wires the section view model to
 * them. The tabs follow the pager, and the pager gets the view model's adapter and a page margin.
 * A MainActivity starts the sections fetch and gets a retry on the error screen.
 */
package cz.obrirel.torvelor.view.databinding

import android.widget.Button
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.SectionViewmodel

import java.lang.ref.WeakReference

class MainActivityView(activity: AppCompatActivity) : BaseActivityView(WeakReference(activity)) {

    /**
     * Views are resolved in the constructor, so the activity's layout must already be set; a
     * missing id throws here.
     */
    val viewPager: ViewPager = activity.findViewById(R.id.viewPager)

    val searchView: SearchView = activity.findViewById(R.id.searchView)

    private val tabLayout: TabLayout = activity.findViewById(R.id.tabLayout)

    val errorScreen: ScrollView = activity.findViewById(R.id.error_screen)

    private val retryButton: Button = activity.findViewById(R.id.error_screen_homepage_retry)

    val shimmer: ShimmerFrameLayout = activity.findViewById<ShimmerFrameLayout>(R.id.main_act_shimmer)

    /**
     * Assigned in bind; reading it earlier throws.
     */
    lateinit var sectionsViewmodel: SectionViewmodel

    fun bind(svm: SectionViewmodel, lifecycleOwner: LifecycleOwner) {
        sectionsViewmodel = svm

        // setup lifecycle owner
        svm.lifecycleOwner = WeakReference(lifecycleOwner)
        tabLayout.setupWithViewPager(viewPager)
        // This replaces the owner set above with the activity itself, which is a null referent if
        // the activity is gone; the margin below falls back to 0 in that case.
        sectionsViewmodel.lifecycleOwner = WeakReference(act.get())
        // margin between viewpager pages
        viewPager.pageMargin = act.get()?.resources?.getDimensionPixelSize(R.dimen.viewpager2_transform_margin) ?: 0

        viewPager.adapter = sectionsViewmodel.pagerAdapt

        act.get()?.let {
            if (it is MainActivity) {
                // The activity serves as both context and error handler; the cast throws if
                // MainActivity does not implement IErrorHandler.
                sectionsViewmodel.fetch(it, it as IErrorHandler)

                // retry button - when the home page could not be fetched
                retryButton.setOnClickListener { _ ->
                    sectionsViewmodel.fetch(it, it as IErrorHandler)
                }
            }
        }
    }
}
