/*
 * Builds a text-to-speech playlist that starts at a chosen document, then starts playback. The
 * start is found in the document list, and the offline documents from there on are loaded at the
 * same time through DocumentDetailLoader. Each loaded detail becomes a media model with a square
 * image. If nothing loads, the TTS button is deselected and a failure toast is shown.
 */
package app.torvelor.callbacks

import android.widget.Toast
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil.toTtsMediaModel
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.view.activity.TTSActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class TtsPlaybackCoroutine(private val activity: TTSActivity, private val documents: List<Document>?, private val document: Document?) {

    suspend fun run(scope: CoroutineScope) {
        val application = activity.application
        val articlesDbInstance = ArticlesDatabase.getInstance(application)
        val loaders = mutableListOf<Deferred<TorvelorDocumentDetail?>>()
        // index is null without a list, and -1 when document is null or not in it.
        val index = documents?.indexOfFirst {
            document != null && it.uid == document.uid
        }
        // A lone document with no list plays alone. A document found at index 2 of 5 plays items 2
        // to 4; otherwise the whole list is used.
        val docs = if (document != null && (documents == null || documents.isEmpty())) {
            listOf(document)
        } else if (index != null && documents != null && index >= 0 && index < documents.size ) {
            documents.subList(index, documents.size)
        } else {
            documents
        }

        // Only documents whose isOnline is false are loaded, each as its own async job in the
        // caller's scope.
        docs?.filter { !it.isOnline }
                ?.forEach { doc ->
                    loaders.add(
                            scope.async {
                                val documentLoader = DocumentDetailLoader(articlesDbInstance, doc, activity)
                                documentLoader.run()
                            }
                    )
                }

        // awaitAll keeps list order, and loads that return null are dropped.
        val details = loaders.awaitAll().filterNotNull()
        val models = mutableListOf<IBaseMediaModel>()
        for (detail in details) {
            val caption = detail.preferredTimelineCaption
            val image = caption?.run {
                val sizeDp = activity.resources.getDimension(cz.obrirel.torvelor.R.dimen.media_player_image_size)
                resizeByWidthDp(activity, sizeDp,
                        trims?.get(Trims.TrimType.SQUARE.type))
            }
            models.add(detail.toTtsMediaModel(image))
        }

        if (models.isNotEmpty()) {
            // A queue is passed only when there are two or more models; a single model plays with
            // an empty queue.
            activity.mediaPlaybackManager?.play(models.first(), if (models.size >= 2) models else emptyList(), MediaPlaybackContext.ARTICLE_TIMELINE, false)
        } else {
            activity.getTtsButton().isSelected = false
            Toast.makeText(activity, activity.getString(R.string.tts_fail), Toast.LENGTH_LONG).show()
        }
    }

}
