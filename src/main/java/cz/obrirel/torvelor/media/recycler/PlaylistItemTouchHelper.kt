/*
 * Handles touch gestures on playlist rows that are PlaylistItemViewHolder instances. A drag moves
 * the whole row and reorders it through MediaPlaylistAdapter.moveItem. A swipe moves only the
 * foreground_layout child and is passed to the holder's onSwipedLeft or onSwipedRight. On
 * selection the holder's selectableLayout is marked and the holder is kept in lastSelectedHolder,
 * so clearView unmarks only that holder. Auto-scroll while dragging past an edge follows its own
 * curves and is capped per frame by a dimension resource.
 */
package cz.obrirel.torvelor.media.recycler

import android.graphics.Canvas
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.playlist.holder.MediaPlaylistAdapter
import cz.obrirel.torvelor.media.playlist.holder.PlaylistItemViewHolder
import kotlin.math.abs
import kotlin.math.sign

class PlaylistItemTouchHelper(dragDirs: Int, swipeDirs: Int) :
      ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

      // Quintic ease-in
      private val dragScrollInterpolator = Interpolator { t -> t * t * t * t * t }

      // Quintic ease-out
      private val dragViewScrollCapInterpolator = Interpolator { t ->
          val shifted = t - 1f
          shifted * shifted * shifted * shifted * shifted + 1f
      }

      private var lastSelectedHolder: RecyclerView.ViewHolder? = null

      /**
       * -1 means the dimension has not been read yet; the first call caches it.
       */
      private var cachedMaxScrollSpeed = -1

      /**
       * Returns the maximum scroll speed(in pixels) while dragging. The default implementation
       * uses `R.dimen.item_touch_helper_max_drag_scroll_per_frame` as the value.
       *
       * @param recyclerView The RecyclerView to which ItemTouchHelper is attached.
       * @return The maximum scroll amount(in pixels) per frame.
       */
      private fun getMaxDragScroll(recyclerView: RecyclerView): Int {
          if (cachedMaxScrollSpeed == -1) {
              cachedMaxScrollSpeed = recyclerView.resources
                  .getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame)
          }
          return cachedMaxScrollSpeed
      }

      override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
          // Rows of any other holder type are left as they are.
          val holder = viewHolder as? PlaylistItemViewHolder<*> ?: return

          val mainView = viewHolder.itemView
          val frontView = viewHolder.itemView.findViewById<View>(R.id.foreground_layout) ?: return

          if (lastSelectedHolder == viewHolder) {
              holder.selectableLayout?.isSelected = false
          }

          // Both views are cleared because a drag offsets itemView while a swipe offsets the
          // foreground view.
          getDefaultUIUtil().clearView(mainView)
          getDefaultUIUtil().clearView(frontView)
      }

      override fun interpolateOutOfBoundsScroll(
          recyclerView: RecyclerView,
          viewSize: Int,
          viewSizeOutOfBounds: Int,
          totalSize: Int,
          msSinceStartScroll: Long
      ): Int {
          val maxScroll = getMaxDragScroll(recyclerView)
          val absOutOfBounds = abs(viewSizeOutOfBounds)
          val direction = sign(viewSizeOutOfBounds.toFloat()).toInt()
          // The ratio is capped at 1. Example: viewSize 100 with 50 out of bounds gives 0.5, which
          // the ease-out turns into 0.96875; with a maxScroll of 20 that makes cappedScroll 19.
          val outOfBoundsRatio = 1f.coerceAtMost(absOutOfBounds * 1f / viewSize)
          val cappedScroll = (direction * maxScroll * dragViewScrollCapInterpolator.getInterpolation(outOfBoundsRatio)).toInt()
          // Drag-scroll ramps up over the first 600 ms
          val timeRatio = if (msSinceStartScroll > 600) 1f else msSinceStartScroll.toFloat() / 600
          // Continuing the example at 300 ms: timeRatio 0.5 raised to the fifth power is 0.03125,
          // and 19 times that truncates to 0.
          var value = (cappedScroll * dragScrollInterpolator.getInterpolation(timeRatio)).toInt()
          // A zero result is bumped to one pixel toward the drag, so scrolling keeps moving early
          // in the ramp.
          if (value == 0) {
              value = if (viewSizeOutOfBounds > 0) 1 else -1
          }
          return value
      }

      /**
       * With long-press dragging off, a drag starts only through an explicit startDrag call on the
       * ItemTouchHelper.
       */
      override fun isLongPressDragEnabled() = false

      override fun onChildDraw(
          c: Canvas,
          recyclerView: RecyclerView,
          viewHolder: RecyclerView.ViewHolder,
          dX: Float,
          dY: Float,
          actionState: Int,
          isCurrentlyActive: Boolean
      ) {
          if (viewHolder !is PlaylistItemViewHolder<*>) return

          // A drag moves the whole row; in any other state only the foreground layout moves, and
          // the rest of the row stays in place.
          val targetView = when (actionState) {
              ItemTouchHelper.ACTION_STATE_DRAG -> viewHolder.itemView
              else -> viewHolder.itemView.findViewById<View>(R.id.foreground_layout) ?: return
          }
          getDefaultUIUtil().onDraw(c, recyclerView, targetView, dX, dY, actionState, isCurrentlyActive)
      }

      override fun onChildDrawOver(
          c: Canvas,
          recyclerView: RecyclerView,
          viewHolder: RecyclerView.ViewHolder,
          dX: Float,
          dY: Float,
          actionState: Int,
          isCurrentlyActive: Boolean
      ) {
          if (viewHolder !is PlaylistItemViewHolder<*>) return

          val targetView = when (actionState) {
              ItemTouchHelper.ACTION_STATE_DRAG -> viewHolder.itemView
              else -> viewHolder.itemView.findViewById<View>(R.id.foreground_layout) ?: return
          }

          // The view is chosen the same way as in onChildDraw, so the over-draw matches the moved
          // view.
          getDefaultUIUtil().onDrawOver(c, recyclerView, targetView, dX, dY, actionState, isCurrentlyActive)
      }

      override fun onMove(
          recyclerView: RecyclerView,
          viewHolder: RecyclerView.ViewHolder,
          target: RecyclerView.ViewHolder
      ): Boolean {
          // Returning false when the types don't match means ItemTouchHelper treats the move as
          // not done.
          val from = viewHolder as? PlaylistItemViewHolder<*> ?: return false
          val to = target as? PlaylistItemViewHolder<*> ?: return false
          val adapter = recyclerView.adapter as? MediaPlaylistAdapter ?: return false
          // Absolute positions are used so they match the indices of the adapter that holds the
          // list.
          adapter.moveItem(from.absoluteAdapterPosition, to.absoluteAdapterPosition)
          return true
      }

      override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
          // A null holder, as on the return to idle, returns here; unmarking is left to clearView.
          val holder = viewHolder as? PlaylistItemViewHolder<*> ?: return

          val targetView = when (actionState) {
              ItemTouchHelper.ACTION_STATE_DRAG -> holder.itemView
              else -> holder.itemView.findViewById<View>(R.id.foreground_layout) ?: return
          }


          // Comparing with false also skips a null selectableLayout, so lastSelectedHolder only
          // records holders that were actually marked.
          if (holder.selectableLayout?.isSelected == false) {
              // Mark the item as selected unless it already is
              holder.selectableLayout?.isSelected = true
              lastSelectedHolder = viewHolder
          }

          getDefaultUIUtil().onSelected(targetView)
      }

      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
          val holder = viewHolder as? PlaylistItemViewHolder<*> ?: return
          // Any other direction value falls through and does nothing.
          when (direction) {
              ItemTouchHelper.LEFT -> {
                  holder.onSwipedLeft(holder.absoluteAdapterPosition)
              }
              ItemTouchHelper.RIGHT -> {
                  holder.onSwipedRight(holder.absoluteAdapterPosition)
              }
          }
      }
  }
