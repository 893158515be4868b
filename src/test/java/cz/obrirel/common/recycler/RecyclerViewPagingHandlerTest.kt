/*
 * Calls RecyclerViewPagingHandler.onScrolled directly on RecyclerViews and counts onLoadNext calls
 * on a fake paging view model. Each list is measured and laid out at 400 by 1000 px with rows 100
 * px tall. This lets the layout manager know its visible positions without a window or an
 * activity.
 */
package cz.obrirel.common.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.viewmodel.IPagingViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Paging of a timeline list: the next page is asked for once the list is scrolled to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecyclerViewPagingHandlerTest {

    /**
     * Counts how often the handler asks for the next page.
     */
    private class CountingViewModel : IPagingViewModel {
        var loads = 0
        override fun onLoadNext() { loads++ }
    }

    /**
     * createUnsafe skips the main-thread check; no lifecycle events are ever sent to this
     * registry.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /**
     * Ten 100 px rows fit in the 1000 px height, so 3 items are all visible at once while 50 leave
     * the last item far off screen.
     */
    private fun list(items: Int, manager: RecyclerView.LayoutManager): RecyclerView {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        return RecyclerView(context).apply {
            layoutManager = manager
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 100 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = items
            }
            // Measured and laid out by hand; without this the layout manager would report no
            // visible items.
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 400, 1000)
        }
    }

    @Test
    fun loadsNextPageOnlyWhenScrollingForwardToTheEnd() {
        val viewModel = CountingViewModel()
        val handler = RecyclerViewPagingHandler(owner, viewModel)

        val shortList = list(3, LinearLayoutManager(ApplicationProvider.getApplicationContext()))
        // A negative dy is a scroll back towards the top.
        handler.onScrolled(shortList, 0, -10)
        assertEquals("scrolling back never pages", 0, viewModel.loads)
        // With 3 items the last one is visible, so a forward scroll asks for exactly one page.
        handler.onScrolled(shortList, 0, 10)
        assertEquals("all items visible: next page", 1, viewModel.loads)

        val longList = list(50, LinearLayoutManager(ApplicationProvider.getApplicationContext()))
        // Only the first ten of 50 rows are laid out, so the end is not near and the count stays
        // at 1.
        handler.onScrolled(longList, 0, 10)
        assertEquals("far from the end: no page", 1, viewModel.loads)
    }

    /**
     * The handler is built without complaint; the staggered grid is rejected on the first scroll.
     */
    @Test(expected = IllegalArgumentException::class)
    fun rejectsOtherLayoutManagers() {
        val handler = RecyclerViewPagingHandler(owner, CountingViewModel())
        handler.onScrolled(list(3, StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)), 0, 10)
    }
}
