/*
 * Runs Media3 ad insertion from VAST responses and also listens to the player to fire ad tracking.
 * The public start builds one ad group per distinct advert start time, then asks
 * VastAdvertSspLoader for pre-rolls first, or for mid- and post-rolls when the media has no
 * pre-rolls. The loader answers through handle, which checks each linear's media URL on an IO
 * coroutine and then posts onto the player looper to fill adGroups and adPlaybackState. When an ad
 * finishes, is skipped or its group is missed in the MID_ROLL_AND_POST_ROLL context, the private
 * start repeats the request once for mid- and post-rolls. stop and release cancel pending loads
 * and reset the state to PRE_ROLL.
 */
package cz.obrirel.exo2.model.ad

import android.content.Context
import android.net.Uri
import android.os.Handler

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource

import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.MediaFile
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoader
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoaderContext
import cz.obrirel.ads.vast.tracking.DefaultLinearTracking
import cz.obrirel.ads.vast.tracking.Tracking
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.spl.SplUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

/**
 * playback supplies the current media, the player looper, the playback states and the listener
 * registry that every part of this loader reads.
 */
internal class DefaultSznExo2AdsLoader
    (
    val playback: SznExo2Playback,
    private val context: Context
) : AdsLoader, VastAdvertSspLoader.Callback<DefaultVastAdvertSspLoaderParameter>, PlayerListener {

    companion object {
        private const val TAG = "DefaultSznExo2AdsLoader"
    }

    // handle posts its results here, so changes to adGroups and adPlaybackState run in the same
    // message queue as the player's own work.
    internal val handler: Handler = Handler(playback.playerAppLooper)
    // NONE marks that no ad groups were built yet; the public start rebuilds adGroups only in that
    // state, and stop and release set it back.
    internal var adPlaybackState: AdPlaybackState = AdPlaybackState.NONE
    // Moves PRE_ROLL to MID_ROLL_AND_POST_ROLL to DONE: handle advances it, and getAdvertPositions
    // may skip PRE_ROLL when the media has no pre-roll positions.
    private var loaderContext: VastAdvertSspLoaderContext = VastAdvertSspLoaderContext.PRE_ROLL

    // These five fields hold the last public start arguments so the private start can replay the
    // request.
    private var adsId: Any? = null
    private var adTagDataSpec: DataSpec? = null
    private var eventListener: AdsLoader.EventListener? = null
    private var adsMediaSource: AdsMediaSource? = null
    private var adViewProvider: AdViewProvider? = null

    // Set in onAdPlaying and used by onAdFinished to mark which ad was played.
    private var lastAdGroupIndex: Int = 0
    private var lastAdInGroupIndex: Int = 0
    private var lastAdType: Int = 0

    // The index of a group in this list is the ad group index in adPlaybackState; each group's ads
    // stay null until handle matches received ads to it.
    val adGroups = mutableListOf<SznExo2AdGroup>()

    // Parent of every IO load; stop and release cancel it and put in a fresh job, so results of
    // older loads are dropped by the isCancelled check.
    private var loadJob: Job = SupervisorJob()
    // Maps each checked ad holder to its VAST ad; an entry is removed when its ad first plays,
    // which keeps the impression to one hit.
    private val adImpressions = HashMap<SznExo2AdHolder, Ad>()
    private var midAndPostRollRequested = false

    // Repeats the last public start call with its stored arguments. It does nothing until that
    // call has happened at least once. It also runs at most once until stop or release.
    private fun start() {
        // All five are stored together by the public start, so one null means that start has not
        // run yet.
        if (adsMediaSource == null || adTagDataSpec == null || adsId == null || adViewProvider == null || eventListener == null) return
        if (midAndPostRollRequested) return
        midAndPostRollRequested = true
        start(
            adsMediaSource!!,
            adTagDataSpec!!,
            adsId!!,
            adViewProvider!!,
            eventListener!!
        )
    }

    // AdsMediaSource calls this. It stores nothing and requests nothing when the context is DONE;
    // otherwise it keeps the arguments, builds the groups on first use, sends one SSP request per
    // advert position and registers this object for player events.
    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        // Returns null only in the DONE context.
        val advertPositions = getAdvertPositions() ?: return

        this.adsMediaSource = adsMediaSource
        this.adTagDataSpec = adTagDataSpec
        this.adsId = adsId
        this.adViewProvider = adViewProvider
        this.eventListener = eventListener

        // if advert playback state is none, create it from media item
        if (adPlaybackState == AdPlaybackState.NONE) {
            adGroups.clear()

            // Positions at 0, 0 and 30_000_000 µs give two groups, starting at 0 and 30_000_000,
            // each created with no ads yet.
            getAllAdvertPositions()
                .sortedBy { it.startAtUs }
                .groupBy { it.startAtUs }
                .toList()
                .forEach { adGroups.add(SznExo2AdGroup(it.second.first().startAtUs, null)) }

            // sort only when is more then one
            if (adGroups.size > 1) adGroups.sortBy { it.orderPosition }

            // The order of adGroups fixes the ad group indices of the new state, so later indexOf
            // lookups match the player's indices.
            val timesUs = adGroups.map { it.startTimeUs }.toLongArray()
            adPlaybackState = AdPlaybackState(adsId, *timesUs)
        }

        // Without a current media the user parameters fall back to null ids and false for
        // isPremium and isSbr.
        val mediaItemParams = playback.currentMedia?.userParameters
        // Each request carries its advertStartAtMs so that handle can tell which groups were asked
        // for.
        val sspRequests = advertPositions
            .map { DefaultVastAdvertSspLoaderParameter(
                advertStartAtMs = it.startAtMs,
                vastAdvertRequestParameter = DefaultVastAdvertRequestParameter(
                    it.zoneId,
                    it.width,
                    it.height,
                    it.externalId,
                    it.collocation,
                    it.section,
                    it.site
                )
            )}.toTypedArray()

        // Results come back through this object's handle with the same adsId, loaderContext and
        // parameters.
        VastAdvertSspLoader.load(
            this,
            adsId,
            loaderContext,
            DefaultSznExo2VastAdvertRequestUserParams(
                mediaItemParams?.rusId,
                mediaItemParams?.isPremium ?: false,
                mediaItemParams?.isSbr ?: false,
                mediaItemParams?.said,
                mediaItemParams?.sid,
                mediaItemParams?.consent
            ),
            *sspRequests
        )

        playback.listenersHolder.registerListener(this)
    }

    // Example: in PRE_ROLL with no pre-roll positions the context switches to
    // MID_ROLL_AND_POST_ROLL and the recursive call returns the mid- and post-roll list, which may
    // be empty.
    private fun getAdvertPositions(): Collection<AdvertPosition>? {
        return when (loaderContext) {
            VastAdvertSspLoaderContext.PRE_ROLL -> {
                val preRollPos = getPreRollsPositions()
                if (preRollPos.isEmpty()) {
                    loaderContext = VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL
                    // The recursion always lands in the MID_ROLL_AND_POST_ROLL branch, which never
                    // returns null.
                    getAdvertPositions() ?: emptyList()
                } else {
                    preRollPos
                }
            }
            VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL -> getMidAndPostRollsPositions()
            else -> null
        }
    }

    // All positions of the current media, of any type; empty when no media is set.
    private fun getAllAdvertPositions(): Collection<AdvertPosition> {
        return playback.currentMedia?.advertPositions ?: emptyList()
    }

    private fun getMidAndPostRollsPositions(): Collection<AdvertPosition> {
        return playback.currentMedia?.advertPositions?.filter { it.advertPositionType.isMidRoll || it.advertPositionType.isPostRoll } ?: emptyList()
    }

    private fun getPreRollsPositions(): Collection<AdvertPosition> {
        return playback.currentMedia?.advertPositions?.filter { it.advertPositionType.isPreRoll } ?: emptyList()
    }

    // Returns 0 for an unknown index and for a group whose ads have not loaded.
    fun getAdsCountForAdGroup(adGroupIndex: Int): Int {
        return adGroups.getOrNull(adGroupIndex)?.ads?.size ?: 0
    }

    // Flattens the ads in group order; groups still without ads add nothing.
    fun getAllAds(): List<AdHolder> {
        val ads = mutableListOf<AdHolder>()
        adGroups.forEach { ads += it.ads.orEmpty() }
        return ads
    }

    // Returns null when either index is out of range or the group has no ads yet.
    fun getCurrentAd(adGroupIndex: Int, adIndexInAdGroup: Int): SznExo2AdHolder? {
        return adGroups.getOrNull(adGroupIndex)?.ads?.elementAtOrNull(adIndexInAdGroup)
    }

    // Only the state changes here and the player is told about it; no tracking call is made.
    fun skipAd(adGroupIndex: Int, adIndexInAdGroup: Int) {
        adPlaybackState = adPlaybackState.withSkippedAd(adGroupIndex, adIndexInAdGroup)
        eventListener?.onAdPlaybackState(adPlaybackState)
    }

    override val logTag: String
        get() = TAG

    // Advances the context before anything else, so it moves on even when the checks below return
    // early or the load finds no ads.
    override fun handle(
        adsId: Any,
        loaderContext: VastAdvertSspLoaderContext,
        parameters: List<DefaultVastAdvertSspLoaderParameter>,
        vararg models: VastTagModel
    ) {
        // PRE_ROLL leads to MID_ROLL_AND_POST_ROLL; any other context leads to DONE.
        this.loaderContext = when (loaderContext) {
            VastAdvertSspLoaderContext.PRE_ROLL -> VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL
            else -> VastAdvertSspLoaderContext.DONE
        }

        // the event listener must be set
        val eventListener = eventListener ?: return

        // ads id must be the same
        if (adsId !== this.adsId) return

        // Captures the current job so that a later stop, which swaps loadJob, still leaves this
        // load able to see that it was cancelled.
        val job = loadJob
        CoroutineScope(Dispatchers.IO + job).launch {
            // Keeps insertion order for the holders that passed the URL check.
            val adHolders = LinkedHashSet<SznExo2AdHolder>()
            val impressionAds = HashMap<SznExo2AdHolder, Ad>()
            // Inside the inner lambdas, it still names this VastTagModel, whose startTimeMs gives
            // the start time of every ad it holds.
            models.forEach {
                it.adChains
                    .asIterable()
                    .filterIsInstance<Ad>().forEach { ad ->
                        ad.inlajn?.creatives
                            .orEmpty()
                            .filter { creative -> creative.hasLinears() }
                            .flatMap { creative -> creative.linears.asIterable() }
                            .forEach { linear ->
                                val mediaFile = linear.spl ?: linear.hls ?: linear.mp4s.lastOrNull() ?: linear.audioMpegs.lastOrNull()
                                if (mediaFile != null) {
                                    // Example: startTimeMs 30000 becomes 30_000_000 µs, which must
                                    // equal a group's startTimeUs exactly or the ad is dropped
                                    // later.
                                    val startTimeUs = TimeUnit.MILLISECONDS.toMicros(it.startTimeMs)
                                    val adDurationUs = TimeUnit.MILLISECONDS.toMicros(linear.duration.toLong())
                                    // A skip offset of 5 seconds becomes 5000 ms; Long.MIN_VALUE
                                    // is used when the offset is zero or negative.
                                    val skipDuration = if (linear.skipOffset > 0) TimeUnit.SECONDS.toMillis(linear.skipOffset.toLong()) else Long.MIN_VALUE
                                    val src = mediaFile.uri
                                    // Media of an SPL type is turned into an SPL request URI;
                                    // every other type is parsed as given.
                                    val uri = if (src != null && MediaFile.MediaFileType.SPL.types.contains(mediaFile.type)) {
                                        SplUtils.Request.create(src).uri
                                    } else Uri.parse(src)
                                    val tracking = DefaultLinearTracking(linear)
                                    val videoClicks = linear.videoClicks
                                    val viewables = ad.viewables

                                    // try to check if the ad linear video url exists
                                    val urlConnection = SznExo2.Http.headHttpURLConnection(
                                        SznExo2.Factory.convertUriToURL(uri!!)
                                    )

                                    // When no connection can be made, the linear is dropped
                                    // without an error hit.
                                    if (urlConnection != null) {
                                        try {
                                            urlConnection.connect()
                                            val responseCode = urlConnection.responseCode
                                            // Only HTTP 200 accepts the ad; any other code hits
                                            // the ad's error tracking with 400.
                                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                                // success request
                                                adHolders.add(
                                                    SznExo2AdHolder(
                                                        startTimeUs,
                                                        skipDuration,
                                                        adDurationUs,
                                                        uri,
                                                        tracking,
                                                        videoClicks,
                                                        viewables
                                                    ).also { adHolder -> impressionAds[adHolder] = ad }
                                                )
                                            } else {
                                                ad.hitError(400) // invalid linear
                                            }
                                        } catch (e: Exception) {
                                            // A failure while connecting or reading the code is
                                            // treated like a bad response.
                                            ad.hitError(400)
                                        }
                                    }
                                }
                            }
                    }
            }

            // State changes run on the player's looper and are dropped once stop or release has
            // cancelled this load.
            handler.post {
            // stop or release may have run while the IO work was going on.
            if (job.isCancelled) return@post
            // Impressions are merged only for loads that were not cancelled.
            adImpressions.putAll(impressionAds)

            // request advert positions
            val requestAdvertPositions = parameters.map { parameter -> parameter.advertStartAtMs }
            // filter requested advert positions
            val requestedAdGroups = adGroups.filter { adGroup -> adGroup.startTimeMs in requestAdvertPositions }

            // create ad groups for received ad holders
            val receivedAdGroups = adHolders
                // ad group is defined by group start pos with a defined order
                .sortedBy { it.adStartTimeUs }
                // group ads by same start time
                .groupBy { it.adStartTimeUs }
                .toList()
                // find pre defined ad group by its start time
                .mapNotNull { (timeUs, ads) ->
                    adGroups.find { it.startTimeUs == timeUs }?.also { adGroup ->
                        adGroup.ads = ads
                    }
                }
                .toMutableList()
                // order ad groups
                .also { if (it.size > 1) it.sortBy { adGroup -> adGroup.orderPosition } }

            // find ad positions where position could not be load
            val missedAdGroups = requestedAdGroups - receivedAdGroups.toSet()

            // set data for received ad groups to ad playback state by global indexed
            for (adGroup in receivedAdGroups) {
                // receivedAdGroups holds only groups whose start time matched received ads;
                // missedAdGroups is the groups that were requested minus those, so a requested
                // group that got no usable ad is skipped below.
                val globalAdGroupIndex = adGroups.indexOf(adGroup)
                // The durations are written first, then the count, then one media item per ad, all
                // under the group's global index.
                val adHolders = adGroup.ads.orEmpty()

                // set durations for ads
                adPlaybackState = adPlaybackState.withAdDurationsUs(
                    globalAdGroupIndex,
                    *adHolders.map { vastAdHolder -> TimeUnit.MILLISECONDS.toMicros(vastAdHolder.adDurationMs) }.toLongArray()
                )

                // set ad count to the ad group
                adPlaybackState = adPlaybackState.withAdCount(globalAdGroupIndex, adHolders.size)

                // set media item for each ad
                adHolders.forEachIndexed { index, vastAdHolder ->
                    adPlaybackState = adPlaybackState.withAvailableAdMediaItem(
                        globalAdGroupIndex,
                        index,
                        MediaItem.fromUri(vastAdHolder.adUri)
                    )
                }
            }

            // set skipped ad positions and fire unavailable callback
            for (adGroup in missedAdGroups) {
                // Skipping the group lets the player move past it, and onAdGroupMissed may start
                // the mid- and post-roll request.
                val globalAdGroupIndex = adGroups.indexOf(adGroup)

                // set skip
                adPlaybackState = adPlaybackState.withSkippedAdGroup(globalAdGroupIndex)

                // call unavailable callback
                onAdGroupMissed(adGroup)
            }

            // Listeners are notified in a later message on the player's looper. The eventListener
            // call below runs at once, in this message.
            handler.post {
                // Listeners get every holder that passed the URL check, even those whose start
                // time matched no group.
                playback.listenersHolder
                    .listeners
                    .forEach { it.onAdsLoaded(adHolders, playback.playbackStates) }
            }

            // signalize that state of advertizing was changed
            eventListener.onAdPlaybackState(adPlaybackState)
            }
        }
    }

    // Fires the viewable tracking of an ad once the player has prepared its media.
    override fun handlePrepareComplete(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int
    ) {
        // hit all viewables trackings
        adGroups
            .getOrNull(adGroupIndex)
            ?.ads
            ?.elementAtOrNull(adIndexInAdGroup)
            ?.viewableImpressions
            ?.forEach { it.hitViewable() }
    }

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException
    ) {
    }

    override val isPrintIntoLogcat: Boolean
        get() = true

    // Reports the click with the ad's position and its URI.
    override fun onAdClicked(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdClicked(playbackStatesSnapshot)

        val adHolder = getCurrentAd(
            adGroupIndex = playbackStatesSnapshot.adGroupIndex,
            adIndexInAdGroup = playbackStatesSnapshot.adIndexInAdGroup
        ) ?: return

        val uri = adHolder.adUri.toString()

        adHolder.tracking.advertClickTrackingHit(playbackStatesSnapshot.positionMs, uri)
    }

    // Marks the played ad by the indices saved in onAdPlaying, not by the snapshot, then may start
    // the mid- and post-roll request.
    override fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdFinished(playbackStatesSnapshot)

        // jump to default position after ad is release from live stream
        // after live ad play jump "catch-up"
        if (playbackStatesSnapshot.isLive) {
            playback.seekToDefaultPosition()
        }

        // set played ad
        adPlaybackState = adPlaybackState.withPlayedAd(lastAdGroupIndex, lastAdInGroupIndex)
        eventListener?.onAdPlaybackState(adPlaybackState)

        // This context holds after the pre-roll load was handled, so the private start runs the
        // mid- and post-roll request at most once.
        if (loaderContext == VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL) {
            start()
        }
    }

    // A missed group counts like a finished ad for moving on to mid- and post-rolls.
    override fun onAdGroupMissed(group: SznExo2AdGroup) {
        super.onAdGroupMissed(group)
        if (loaderContext == VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL) {
            start()
        }
    }

    // Saves which ad is playing for onAdFinished and hits the impression the first time each ad
    // plays.
    override fun onAdPlaying(
        adType: Int,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onAdPlaying(adType, playbackStatesSnapshot)

        lastAdGroupIndex = playbackStatesSnapshot.adGroupIndex
        lastAdInGroupIndex = playbackStatesSnapshot.adIndexInAdGroup
        lastAdType = adType

        // Counts the impression once, when the ad first plays.
        getCurrentAd(lastAdGroupIndex, lastAdInGroupIndex)?.let { adImpressions.remove(it)?.hitImpression() }
    }

    // Sends the back-to-content tracking for the skipped ad and may then start the mid- and
    // post-roll request.
    override fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onAdSkipped(playbackStatesSnapshot)

        // jump to default position after ad is release from live stream
        // after live ad play jump "catch-up"
        if (playbackStatesSnapshot.isLive) {
            playback.seekToDefaultPosition()
        }

        val adHolder = getCurrentAd(
            adGroupIndex = playbackStatesSnapshot.adGroupIndex,
            adIndexInAdGroup = playbackStatesSnapshot.adIndexInAdGroup
        ) ?: return

        val uri = adHolder.adUri.toString()

        adHolder.tracking.clickBackToContent(playbackStatesSnapshot.positionMs, uri)

        if (loaderContext == VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL) {
            start()
        }
    }

    // Pause tracking is sent only for linear tracking, with the player's current position instead
    // of the snapshot's.
    override fun onPlaybackPaused(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPlaybackPaused(playbackStatesSnapshot)

        if (playbackStatesSnapshot.isPlayingAd) {
            val adHolder = getCurrentAd(
                adGroupIndex = playbackStatesSnapshot.adGroupIndex,
                adIndexInAdGroup = playbackStatesSnapshot.adIndexInAdGroup
            ) ?: return

            val uri = adHolder.adUri.toString()

            val tracking = adHolder.tracking

            if (tracking is Tracking.Linear) {
                tracking.advertPauseHit(playback.playbackStates.positionMs, uri)
            }
        }
    }

    // Resume tracking works like pause: linear tracking only, at the player's current position.
    override fun onPlaybackResumed(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPlaybackResumed(playbackStatesSnapshot)

        if (playbackStatesSnapshot.isPlayingAd) {
            val adHolder = getCurrentAd(
                adGroupIndex = playbackStatesSnapshot.adGroupIndex,
                adIndexInAdGroup = playbackStatesSnapshot.adIndexInAdGroup
            ) ?: return

            val uri = adHolder.adUri.toString()

            val tracking = adHolder.tracking

            if (tracking is Tracking.Linear) {
                tracking.advertResumeHit(playback.playbackStates.positionMs, uri)
            }
        }
    }

    // While an ad plays, each position update is passed to its tracking as progress.
    override fun onPositionBufferedDurationChange(
        positionMs: Long,
        bufferedMs: Long,
        durationMs: Long,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        if (playbackStatesSnapshot.isPlayingAd) {
            val adHolder = getCurrentAd(
                adGroupIndex = playbackStatesSnapshot.adGroupIndex,
                adIndexInAdGroup = playbackStatesSnapshot.adIndexInAdGroup
            ) ?: return

            val uri = adHolder.adUri.toString()

            adHolder.tracking.reportAdvertProgress(positionMs, uri)
        }
    }

    // Resets to the state before the first start: no groups, NONE state, PRE_ROLL context and a
    // fresh load job.
    override fun release() {
        loadJob.cancel()
        loadJob = SupervisorJob()
        adImpressions.clear()
        midAndPostRollRequested = false

        // release ad groups
        adGroups.clear()

        // reset state
        adPlaybackState = AdPlaybackState.NONE

        // set default video ad context
        loaderContext = VastAdvertSspLoaderContext.PRE_ROLL
    }

    override fun setPlayer(player: Player?) {}

    override fun setSupportedContentTypes(vararg contentTypes: Int) {
    }

    // Does the same reset as release; the passed source and listener are not used.
    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        loadJob.cancel()
        loadJob = SupervisorJob()
        adImpressions.clear()
        midAndPostRollRequested = false

        // release ad groups
        adGroups.clear()

        // reset state
        adPlaybackState = AdPlaybackState.NONE

        // set default video ad context
        loaderContext = VastAdvertSspLoaderContext.PRE_ROLL
    }
}
