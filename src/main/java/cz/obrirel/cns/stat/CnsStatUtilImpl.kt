/*
 * Builds and sends named analytics events through the StatUtil base. Each hit method creates an
 * event with one of the KEY_ or ERROR_ names via event(), attaches zero to three PARAM_ values
 * with addParam, then passes it to hit(). The constants stay public so callers can refer to the
 * same event and parameter names.
 */
package cz.obrirel.cns.stat

import cz.obrirel.common.stat.StatUtil
import cz.obrirel.stats.SznBaseEvent

@Suppress("MemberVisibilityCanBePrivate")
object CnsStatUtilImpl : StatUtil() {

    const val KEY_GALLERY_OPEN = "otevreni_galerie"
    const val KEY_DETAIL_DOWNLOAD = "stazeni_clanku"
    const val KEY_CLICK_AD = "kliknuti_reklama"
    const val KEY_SHOW_AD = "zobrazeni_reklamy"
    const val KEY_VIDEO_PLAY = "spusteni_videa"
    const val KEY_APP_REVIEW = "in_app_review"
    const val KEY_SECTION_TTS = "tts_sekce"
    const val KEY_DETAIL_TTS = "tts_clanku"

    /**
     * PARAM_DETAIL_ID and PARAM_DETAIL_TITLE are shared by the download event and the
     * KEY_DETAIL_TTS event.
     */
    const val PARAM_DETAIL_ID = "idClanku"
    const val PARAM_DETAIL_TITLE = "titleClanku"
    const val PARAM_VIDEO_NAME = "videoName"
    const val PARAM_APP_REVIEW_SUCCESS = "success"
    const val PARAM_SECTION_TITLE = "kategorie"
    const val PARAM_SECTION_ID = "idSekce"
    const val PARAM_UNKNOWN_MOLECULE = "unknown_molecule"
    const val PARAM_PERCENTAGE = "procent"

    /**
     * Used as an event name, not a parameter, and sent only by hitUnknownMolecule.
     */
    const val ERROR_UNKNOWN_MOLECULE = "error_unknown_molecule"

    /**
     * The outcome is a boolean parameter, so one event name covers both a successful and a failed
     * review.
     */
    fun hitAppReview(success: Boolean) {
        val event = event(KEY_APP_REVIEW)
        event.addParam(PARAM_APP_REVIEW_SUCCESS, success)
        hit(event)
    }

    fun hitClickAd() {
        val event = event(KEY_CLICK_AD)
        hit(event)
    }

    /**
     * Null ids or names are handed to addParam unchanged, so the event class decides how they are
     * stored.
     */
    fun hitDocumentDownload(docUid: String?, docName: String?) {
        val event = event(KEY_DETAIL_DOWNLOAD)
        event.addParam(PARAM_DETAIL_ID, docUid)
        event.addParam(PARAM_DETAIL_TITLE, docName)
        hit(event)
    }

    fun hitGalleryOpen() {
        val event = event(KEY_GALLERY_OPEN)
        hit(event)
    }

    fun hitPlayVideo(videoName: String?) {
        val event = event(KEY_VIDEO_PLAY)
        event.addParam(PARAM_VIDEO_NAME, videoName)
        hit(event)
    }

    fun hitShowAd() {
        val event = event(KEY_SHOW_AD)
        hit(event)
    }

    fun hitTtsTimeline(sectionUid: String, sectionName: String) {
        val event = event(KEY_SECTION_TTS)
        event.addParam(PARAM_SECTION_ID, sectionUid)
        event.addParam(PARAM_SECTION_TITLE, sectionName)
        hit(event)
    }

    /**
     * perc is sent as given, and nothing here limits it to 0..100, so the caller must pass the
     * share it means to report.
     */
    fun hitTtsDetailStopped(docUid: String, docName: String, perc: Int) {
        val event = event(KEY_DETAIL_TTS)
        event.addParam(PARAM_DETAIL_ID, docUid)
        event.addParam(PARAM_DETAIL_TITLE, docName)
        event.addParam(PARAM_PERCENTAGE, perc)
        hit(event)
    }

    fun hitUnknownMolecule(identifier: String) {
        val event = event(ERROR_UNKNOWN_MOLECULE)
        event.addParam(PARAM_UNKNOWN_MOLECULE, identifier)
        hit(event)
    }
}
