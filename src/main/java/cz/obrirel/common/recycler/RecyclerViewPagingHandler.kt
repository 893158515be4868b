package cz.obrirel.common.recycler

import android.graphics.Rect
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.viewmodel.IPagingViewModel
import java.lang.ref.WeakReference

/**
 * Class for handling paging in RecyclerView via onScrolled.
 * To support nested scrolling, nestedRecycler argument has to be provided.
 * Constructor arguments:
 *  own - LifecycleOwner
 *  pvm - IPagingViewModel which handles the onLoadNext method
 *  nestedRecycler - RecyclerView for handling nested scrolling
 */
open class RecyclerViewPagingHandler(own: LifecycleOwner, pvm: IPagingViewModel, val nestedRecycler: RecyclerView? = null) : RecyclerView.OnScrollListener(), IPagingHandler, NestedScrollView.OnScrollChangeListener {
    /**
     * Weak reference keeps the handler from holding the lifecycle owner alive.
     */
    val lifecycleOwner = WeakReference(own)
    private val pagingViewModel = pvm

    override fun onNextPage() {
        pagingViewModel.onLoadNext()
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Only forward scrolling can trigger paging.
        if (scrollY - oldScrollY > 0 || scrollX - oldScrollX > 0) {
            val layoutManager = nestedRecycler?.layoutManager

            if (layoutManager is LinearLayoutManager) {
                val itemCount = layoutManager.itemCount

                // The nested recycler lays out all its items, so more are loaded once the last
                // item is actually visible on screen.
                val lastItemView = layoutManager.findViewByPosition(itemCount - 1)
                if (lastItemView != null && lastItemView.getLocalVisibleRect(Rect())) {
                    onNextPage()
                }
            } else {
                // Only LinearLayoutManager is supported; any other manager throws.
                throw IllegalArgumentException("Please add new manager!!!")
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0 || dx > 0) {
            val layoutManager = recyclerView.layoutManager

            if (layoutManager is LinearLayoutManager) {
                val lastCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val itemCount = layoutManager.itemCount


                // Fires on every qualifying scroll event, so the view model may receive repeated
                // load requests.
                if (lastCompletelyVisibleItemPosition + recyclerView.childCount >= itemCount) {
                    onNextPage()
                }
            } else {
                throw IllegalArgumentException("Please add new manager!!!")
            }
        }
    }
}
