/*
 * Ties each media view holder's listener registrations to its window attachment. Attaching
 * registers the holder with its playback manager and media screen and then resets its playing
 * state. Detaching removes both registrations, so holders off screen stop receiving updates.
 * Holders that scale fonts are also told of attach and detach.
 */
package cz.obrirel.cns.media.controls

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.recycler.holder.IFontScalableView

/**
 * Base media adapter for handling media playback controls.
 */
abstract class MediaControllingAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(),
        IMediaContextQueueProvider {

    override fun onViewAttachedToWindow(holder: T) {

        super.onViewAttachedToWindow(holder)

        if (holder is MediaControllingViewHolder<*>) {
            // A null manager or screen skips only that registration.
            holder.mediaPlaybackManager?.addListener(holder)
            holder.mediaHandlingScreen?.addMediaManagerListener(holder)
            holder.resetPlayingState()
        }

        if (holder is IFontScalableView) {
            (holder as IFontScalableView).attached()
        }
    }

    override fun onViewDetachedFromWindow(holder: T) {

        super.onViewDetachedFromWindow(holder)

        if (holder is MediaControllingViewHolder<*>) {
            holder.mediaPlaybackManager?.removeListener(holder)
            holder.mediaHandlingScreen?.removeMediaManagerListener(holder)
        }

        if (holder is IFontScalableView) {
            (holder as IFontScalableView).detached()
        }
    }
}
