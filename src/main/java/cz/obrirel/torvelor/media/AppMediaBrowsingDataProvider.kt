/*
 * Supplies the app's media browser with a fixed tree of root and library entries, podcast and
 * article lists, search results and a playlist toggle for the playing episode. Each suspend getter
 * builds a request, collects its flow into a list and maps items to media models. Article lists
 * fetch each document's detail in parallel and turn it into a text-to-speech model. Whenever the
 * user's playlist changes, the handler is told to refresh actions, which calls back into
 * getCustomPlaybackActions. handleCustomPlaybackAction then applies the chosen action. The
 * context, lifecycleOwner, handler and mediaManager used throughout are inherited from the base
 * provider.
 */
package cz.obrirel.torvelor.media

import android.app.Application
import android.os.Parcel

import androidx.lifecycle.Observer

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.TimelineOfflineDocuments
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.browsing.IMediaBrowsingHandler
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.browsing.MediaBrowsingStructure
import cz.obrirel.common.media.browsing.MediaCustomAction
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.model.IMediaSearchModel
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.request.TorvelorDocumentDetailRequest
import cz.obrirel.torvelor.request.TorvelorPodcastChannelDetailRequest
import cz.obrirel.torvelor.request.TorvelorPodcastEpisodesRequest
import cz.obrirel.torvelor.request.TorvelorPodcastSearchRequest
import cz.obrirel.torvelor.request.TorvelorPodcastShowsRequest
import cz.obrirel.torvelor.request.TorvelorPodcastUnfinishedRequest
import cz.obrirel.torvelor.request.TorvelorSearchRequest
import cz.obrirel.torvelor.request.TorvelorTimelineDetailRequest

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.supervisorScope

import org.json.JSONObject

class AppMediaBrowsingDataProvider(handler: IMediaBrowsingHandler) :
    MediaBrowsingDataProvider(handler) {

    init {
        val userPlaylistObservable = MediaPlaylistManager.getInstance(context).getCurrentUserPlaylistObservable()
        // The observer lives as long as lifecycleOwner, so every playlist emission refreshes the
        // custom actions and keeps the add or remove button in step with the playlist.
        userPlaylistObservable.observe(lifecycleOwner, Observer {
            this.handler.refreshCustomPlaybackActions()
        })
    }

    /**
     * A new structure is built on each access, with three root entries and four library entries in
     * the order added here.
     */
    override val browsingStructure: MediaBrowsingStructure
        get() = MediaBrowsingStructure.Builder()
            .addRootItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS")
            .addRootItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES")
            .addRootItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES")
            .build()

    /**
     * At most one action is returned, and only when the user is logged in and the active playback
     * is a podcast episode; otherwise the list is empty.
     */
    override fun getCustomPlaybackActions(): List<MediaCustomAction> {
        val activeMediaModel = mediaManager?.getActivePlayback()
        val podcastModel = activeMediaModel as? PodcastEpisodeModel
        return if (SznUserProvider.getInstance(context).isLoggedIn() && podcastModel != null) {
            // This is true when no playlist entry has the playing episode's mediaId, so the add
            // button is offered; for example, with playlist [a, b] and c playing, it shows add. If
            // mediaManager or the playlist is null, the comparison with true gives false and the
            // remove button is shown.
            val removeAction = mediaManager?.getUserPlaylist()?.none { it?.mediaId == podcastModel.mediaId } == true
            listOf(
                if (removeAction) {
                    MediaCustomAction(
                        CUSTOM_PLAYLIST_ADD_ACTION,
                        context.resources.getString(R.string.label_custom_playlist_add_button),
                        R.drawable.ic_media_playlist_add
                    )
                } else {
                    MediaCustomAction(
                        CUSTOM_PLAYLIST_REMOVE_ACTION,
                        context.resources.getString(R.string.label_custom_playlist_remove_button),
                        R.drawable.ic_media_playlist_added
                    )
                }
            )
        } else {
            emptyList()
        }
    }

    override fun isSearchEnabled(): Boolean {
        return false
    }

    override val adsEnabled: Boolean
        get() = false

    /**
     * Unknown action strings and the no-playback case do nothing. The action applies to whatever
     * is active at tap time.
     */
    override fun handleCustomPlaybackAction(action: String) {
        val activeMediaPlayback = mediaManager?.getActivePlayback()
        if (activeMediaPlayback != null) {
            if (action == CUSTOM_PLAYLIST_ADD_ACTION) {
                mediaManager?.addToPlaylist(activeMediaPlayback)
            } else if (action == CUSTOM_PLAYLIST_REMOVE_ACTION) {
                mediaManager?.removeFromPlaylist(activeMediaPlayback)
            }
        }
    }


    override suspend fun getRootPodcastChannels(): List<PodcastChannelModel> {
        val pocasts = ArrayList<PodcastChannelModel>()
        // Every channel the flow emits is appended before sorting.
        TorvelorPodcastShowsRequest(context, 0, 100).call().collect {
                pocasts.add(it)
        }
        // Channels with the most episodes come first; totals 12, 40 and 7 end up ordered 40, 12,
        // 7.
        return pocasts.sortedByDescending { it.episodesTotal }
    }

    override suspend fun getRootPodcastRecommendedEpisodes(): List<PodcastEpisodeModel> {
        val episodes = ArrayList<PodcastEpisodeModel>()
        TorvelorPodcastEpisodesRequest(context, TORVELOR_BROWSING_STRUCTURE_ITEMS_LIMIT).call().collect {
            episodes.add(it);
        }
        return episodes
    }

    override suspend fun getPodcastChannelContent(channelId: String): List<PodcastEpisodeModel> {
        val episodes = ArrayList<PodcastEpisodeModel>()
        // Each emission is a channel detail, and the episodes from all emissions are appended in
        // order.
        TorvelorPodcastChannelDetailRequest(context, channelId).call().collect {
            episodes.addAll(it.episodes)
        }
        return episodes
    }

    override suspend fun getLibraryUnfinishedActual(): List<IBaseMediaModel> {
        // The emitted values are discarded, and collect suspends until the flow completes. The
        // list returned is read afterwards from MediaProgressManager, not from this request.
        TorvelorPodcastUnfinishedRequest(context, TORVELOR_BROWSING_STRUCTURE_ITEMS_LIMIT).call().collect {  }

        // Each progress entry is wrapped into a PodcastEpisodeModel.
        return MediaProgressManager.getInstance(context).getUnfinishedActual().map {
            PodcastEpisodeModel(it);
        }
    }

    override suspend fun getLibraryFinished(): List<IBaseMediaModel> {
        // The same request runs here before the finished entries are read from
        // MediaProgressManager.
        TorvelorPodcastUnfinishedRequest(context, TORVELOR_BROWSING_STRUCTURE_ITEMS_LIMIT).call().collect {  }

        return MediaProgressManager.getInstance(context).getFinished().map {
            PodcastEpisodeModel(it);
        }
    }

    override suspend fun getLibraryBookmarkedArticles(): List<TtsMediaModel> {
        val db = ArticlesDatabase.getInstance(context)
        // While the database needs a documents reload, no bookmarks are offered.
        if (db.isDocumentsReloadRequired(context)) {
            return emptyList()
        }
        val userManager = SznAccountManager.getInstance(
            context.applicationContext as Application, CheckedVersions(
                VersionCompatibilityCheck.V917
            )
        )
        // Without a default account there are no bookmarks to show, so the list is empty.
        val account = userManager.getDefaultAccount() ?: return emptyList()
        val timeline = TimelineOfflineDocuments()

        // Bookmarks are ordered newest first by userBookmarkTime. A row with null json still
        // yields a detail, built from null.
        val documents = db.userBookmarkDao().getBookmarksForUser(account.userId.toString()).sortedByDescending { it.userBookmarkTime }.map {
            val result = TorvelorDocumentDetail(if (it.json != null) JSONObject(it.json) else null)
            // Each entry is flagged as bookmarked and as served from cache before conversion.
            result.bookmarked = true
            result.fromCache = true
            result
        }

        timeline.documents.addAll(documents)

        return timeline.documents.map {
            // Each caption image is resized with the same spec used by the other article lists,
            // passing the square trim when the caption has one.
            with(CnsUtil) { it.toTtsMediaModel(it.preferredTimelineCaption?.resizeToSpecific("res,640,,1", it.preferredTimelineCaption?.trims?.get(Trims.TrimType.SQUARE))) }
        }
    }

    override suspend fun getRootTTSRecommendedArticles(): List<TtsMediaModel> {
        val articles = ArrayList<DocumentDetail>()
        TorvelorTimelineDetailRequest(context, "", TORVELOR_BROWSING_STRUCTURE_ITEMS_LIMIT).call().collect {
            articles.addAll(it.documents)
        }

        // Details are fetched concurrently, one request per timeline article. An empty detail flow
        // gives null, which filterNotNull drops. awaitAll keeps the order of articles, but it
        // rethrows a child's failure out of this method.
        return supervisorScope {
            articles.map { doc ->
                async {
                    val itemDetail = TorvelorDocumentDetailRequest(context, doc.stringId).call().firstOrNull()
                    if (itemDetail != null) {
                        with(CnsUtil) { itemDetail.toTtsMediaModel(itemDetail.preferredTimelineCaption?.resizeToSpecific("res,640,,1", itemDetail.preferredTimelineCaption?.trims?.get(Trims.TrimType.SQUARE))) }
                    } else null
                }
            }.awaitAll().filterNotNull()
        }
    }

    /**
     * Podcast results come first in the returned list, followed by one entry per article found.
     */
    override suspend fun getSearchResults(query: String): List<IMediaSearchModel> {
        val result = ArrayList<IMediaSearchModel>()
        TorvelorPodcastSearchRequest(context, query, TORVELOR_BROWSING_SEARCH_LIMIT).call().collect {
            // Categories are cleared on every podcast result before it is added.
            it.categories.clear();
            result.add(it)
        }
        val results = ArrayList<Document>()
        TorvelorSearchRequest(context, query, TORVELOR_BROWSING_SEARCH_LIMIT).call().collect {
            // Only emissions whose content is a Document are kept; return@collect skips the rest
            // without stopping collection.
            val doc = it.content as? Document ?: return@collect
            results.add(doc)
        }
        val ttsModels = supervisorScope {
           results.map { doc ->
                async {
                    // Unlike the recommended-articles path, first() throws when the detail flow
                    // emits nothing, and awaitAll then rethrows that failure out of
                    // getSearchResults.
                    val itemDetail = TorvelorDocumentDetailRequest(context, doc.stringId).call().first()
                    with(CnsUtil) { itemDetail.toTtsMediaModel(itemDetail.preferredTimelineCaption?.resizeToSpecific("res,640,,1", itemDetail.preferredTimelineCaption?.trims?.get(Trims.TrimType.SQUARE))) }
                }
            }.awaitAll()
        }
        ttsModels.forEach {
            // Each text-to-speech model gets its own search entry with one playable item and no
            // browsable items. writeToParcel writes nothing, so the parcel carries no data for
            // this entry.
            result.add(object: IMediaSearchModel {
                override fun describeContents(): Int = 0
                override fun writeToParcel(dest: Parcel, flags: Int) { }
                override val browsableItems: List<IMediaContainerModel> = emptyList()
                override val playableItems: List<IBaseMediaModel> = listOf(it)
            })
        }
        return result
    }

    companion object {

        /**
         * These identifiers tie the buttons built in getCustomPlaybackActions to the branches in
         * handleCustomPlaybackAction.
         */
        private const val CUSTOM_PLAYLIST_ADD_ACTION = "cz.obrirel.torvelor.media.CUSTOM_PLAYLIST_ADD_ACTION"
        private const val CUSTOM_PLAYLIST_REMOVE_ACTION = "cz.obrirel.torvelor.media.CUSTOM_PLAYLIST_REMOVE_ACTION"

        /**
         * This limit is used by the recommended episodes, unfinished and timeline requests.
         */
        private const val TORVELOR_BROWSING_STRUCTURE_ITEMS_LIMIT = 10
        /**
         * It is passed as the limit to both the podcast and the article search requests.
         */
        private const val TORVELOR_BROWSING_SEARCH_LIMIT = 3
    }
}
