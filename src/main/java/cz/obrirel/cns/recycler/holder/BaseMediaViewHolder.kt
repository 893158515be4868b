/*
 * Tracks which media item a recycler row shows and answers playback-state queries for that item.
 * Binding stores the wrapper, then passes its inner media model to bindMedia, which records it in
 * mediaModel. The state methods resolve the hosting activity's playback manager on each call and
 * compare the manager's current item against mediaModel's mediaId. The font-scaling fields and
 * lifecycle hooks pass to the IFontScalableViewHolder implementations.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.util.kexts.getActivity
import java.lang.ref.WeakReference

/**
 * Base view holder for media content. Playback state is read from the media playback manager
 * of the hosting screen.
 */
abstract class BaseMediaViewHolder<T : IModelWrapper<IBaseMediaModel>>(itemView: View) :
  BaseContentViewHolder<T>(itemView), IFontScalableViewHolder, IMediaViewHolderState {

  /**
   * Last wrapper passed to bindWrapper; null until the first bind.
   */
  open var wrappedModel : T? = null
  /**
   * Media item whose mediaId the playback checks compare against; set only through bindMedia.
   */
  open var mediaModel : IBaseMediaModel? = null

  override var lastScale: FontManager.FontScale? = null
  override var observer: Observer<FontManager.FontScale>? = null
  override var limitMinimumTextScale: Float = 0f
  override var limitMaximumTextScale: Float = Float.MAX_VALUE
  override var owner: WeakReference<LifecycleOwner> = WeakReference(null)

  /**
   * Our handling wrapper for BaseContent models - for Articles/Videos.
   */
  override fun bind(item: T) {
    // A plain adapter bind has no queue provider, so it takes the same path with null.
    bind(item, null)
  }

  /**
   * Our handling wrapper for BaseContent models - for Articles/Videos.
   */
  open fun bind(item: T, queueProvider : IMediaContextQueueProvider? = null) {
    bindWrapper(item, queueProvider)
  }

  open fun bindMedia(item : IBaseMediaModel, queueProvider : IMediaContextQueueProvider? = null) {
    mediaModel = item
  }

  open fun bindWrapper(item: T, queueProvider : IMediaContextQueueProvider? = null) {
    wrappedModel = item
    // When the wrapper's inner model is null, bindMedia is skipped and mediaModel keeps the value
    // from the previous bind.
    wrappedModel?.wrappedModel?.also {
      bindMedia(it, queueProvider)
    }
  }

  override fun createObserver(): Observer<FontManager.FontScale>? = super.createObserver()

  override fun attached() {
    // The qualified super calls in these overrides select the IFontScalableViewHolder
    // implementations.
    super<IFontScalableViewHolder>.attached()
  }

  override fun detached() {
    super<IFontScalableViewHolder>.detached()
  }

  override fun fontChange(view: View, scale: FontManager.FontScale) {
    super<IFontScalableViewHolder>.fontChange(view, scale)
  }

  open val mediaHandlingScreen : IMediaServiceHandlingScreen?
    // Null when the hosting activity does not implement IMediaServiceHandlingScreen; every
    // playback check then reports false.
    get() = (itemView.getActivity() as? IMediaServiceHandlingScreen)

  // ------- IMEDIAVIEWHOLDERSTATE

  private fun getMediaManager() : IMediaPlaybackManager? {
    // Looked up again on every query, so the result follows the activity the view is currently
    // attached to.
    return mediaHandlingScreen?.mediaPlaybackManager
  }

  override fun getRootView(): View = itemView

  override fun isPlaying(): Boolean {
    // The per-id check comes first so that global state belonging to another item is never
    // reported for this row. For example, if the manager is paused on this id, isPlaying returns
    // false and isPaused returns true. If a different id is active, all three checks return false.
    if (getMediaManager()?.isPlayingOrPaused(mediaModel?.mediaId) == true) {
      return getMediaManager()?.isPlaying == true
    }

    return false
  }

  override fun isPaused(): Boolean {
    if (getMediaManager()?.isPlayingOrPaused(mediaModel?.mediaId) == true) {
      return getMediaManager()?.isPaused == true
    }

    return false
  }

  override fun isActive(): Boolean {
    if (getMediaManager()?.isPlayingOrPaused(mediaModel?.mediaId) == true) {
      // Once the id matches, the result comes from the manager's no-argument check.
      return getMediaManager()?.isPlayingOrPaused() == true
    }

    return false
  }

  override fun onViewAttachedToWindow() {
    super<IFontScalableViewHolder>.onViewAttachedToWindow()
  }

  override fun onViewDetachedFromWindow() {
    super<IFontScalableViewHolder>.onViewDetachedFromWindow()
  }
}
