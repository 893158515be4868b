/*
 * A Parcelable, comparable description of one media track: its identity and labels, media format
 * values and C.TrackType, plus context-dependent display text and a handled check.
 */
package cz.obrirel.exo2.iface

import android.content.Context
import android.os.Parcelable
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlaybackException

interface TrackTypeFormat : Parcelable, Comparable<TrackTypeFormat> {
    val id: String?
    val label: String?
    val language: String?
    val roleFlags: Int
    fun getFormattedOutput(context: Context): CharSequence

    /**
     * The result is nullable and the call may throw ExoPlaybackException, so callers must handle
     * true, false, null and the exception.
     */
    @Throws(ExoPlaybackException::class)
    fun isFormatHandled(context: Context): Boolean?
    val isOverriddenFormat: Boolean

    // media format relevant boilerplate
    val sampleMimeType: String?
    val containerMimeType: String?
    val bitRate: Int
    val width: Int
    val height: Int
    val frameRate: Float
    val channelCount: Int
    val sampleRate: Int

    val trackType: @C.TrackType Int
}
