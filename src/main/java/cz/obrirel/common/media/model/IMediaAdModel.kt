package cz.obrirel.common.media.model

import android.os.Parcelable

/**
 * One ad in an ad group, placed in the playback timeline by start time and index.
 */
interface IMediaAdModel : Parcelable {
    /**
     * URL of ads.
     */
    val adURL: String?
    
    /**
     * Start time of ads queue.
     */
    val adStartTime: Long
    
    /**
     * Duration of single ad in ads queue.
     */
    val adDuration: Long
    
    /**
     * Time in ms after which single ad in ads queue can be skipped.
     */
    val adSkipAfterMs: Long
    
    /**
     * Index of single ad in ads queue.
     */
    val adIndexInGroup: Int
    
    /**
     * Indicates if ad was played.
     */
    val isPlayed: Boolean
    
    /**
     * Indicates type of ad. See [MediaConstants].
     */
    val adType: Int
    
    /**
     * Size of group of ads.
     */
    val adGroupSize: Int
    
    /**
     * Unique key for lookup map.
     * @return Key as "adStartTime_adDuration_adIndexInGroup"
     */
    val key: String
        get() = "${adStartTime}_${adDuration}_${adIndexInGroup}"
    
}
