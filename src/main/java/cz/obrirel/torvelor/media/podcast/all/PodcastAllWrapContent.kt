/*
 * A WrapContent row that also carries the color resource that PodcastAllViewmodel picks for it.
 */
package cz.obrirel.torvelor.media.podcast.all

import androidx.annotation.LayoutRes

import cz.obrirel.common.viewmodel.WrapContent

class PodcastAllWrapContent<T>(
    content: T,
    @LayoutRes layout : Int,
    position: Int,
    val color: Int
   ) : WrapContent<T>(content, layout, position)
