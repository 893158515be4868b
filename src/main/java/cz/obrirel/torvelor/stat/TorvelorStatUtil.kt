/*
 * Turns app interactions into named analytics events, using the event and hit methods inherited
 * from StatUtil. Almost every method follows the same steps: create an event by name, attach
 * key/value pairs with addParam, then pass it to hit. hitStartAppWithParams is the only method
 * that reads stored state. It combines values from MediaPrefs, CnsPrefs and Prefs with the
 * notification permission, and sends two or three events. The other methods keep no state and
 * forward whatever the caller supplies, so any order of calls works.
 */
package cz.obrirel.torvelor.stat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.torvelor.BuildConfig
import cz.obrirel.torvelor.util.Prefs

object TorvelorStatUtil : StatUtil() {
    /**
     * Events go out in a fixed order: the first-start event if due, then the configuration
     * snapshot, then the startup event.
     */
    fun hitStartAppWithParams(context: Context) {
        // A user who never changed playback speed or font scale gets the default 1f, so both are
        // reported as 1.0.
        val audioRate: Float = MediaPrefs.getInstance(context)["media_playback_speed", 1f]
        val prefs = CnsPrefs.getInstance(context)
        val fontScale: Float = prefs["fontscale", 1f]
        val firstStart: Boolean = prefs["firstStart", true]
        // The flag is written false before the hit, so a second call reads false and skips the
        // first-start event until that preference is reset.
        if (firstStart) {
            prefs.put("firstStart", false)
            hit(event("prvni_spusteni"))
        }

        // Login is judged only by whether a user object is stored; the object's contents are not
        // checked.
        val userLogged = prefs.getSznUser() != null
        val theme: String = prefs["theme", CnsUtil.getDefaultTheme()]
        val detail: Boolean =
            Prefs.getInstance(context)["open_on_detail", false]
        // True when at least one section id is selected; an empty selection reports false.
        val custom = Prefs.getSelectedSectionIds(context).isNotEmpty()
        // checks if push notifications are enabled
        val notifications =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        // The configuration event carries display and content preferences plus the build's HUAWEI
        // flag. Login and notification state go in the separate startup event instead.
        val event = event("konfigurace")
        event.addParam("velikostFontu", fontScale)
        event.addParam("rychlostPrehravani", audioRate)
        event.addParam("oteviratDetail", detail)
        event.addParam("tema", theme)
        event.addParam("vlastniRubriky", custom)
        event.addParam("huaweiStore", BuildConfig.HUAWEI)
        hit(event)
        val eventStartup = event("startup")
        eventStartup.addParam("userLogged", userLogged)
        // The flag computed above is true on every API level below 33 (TIRAMISU), where
        // POST_NOTIFICATIONS is not a runtime permission. From 33 on it is true only when that
        // permission is granted, so a user who denied it on Android 13 reports false.
        eventStartup.addParam("notifications", notifications)
        hit(eventStartup)
    }

    fun hitLogoClick() {
        hit(event("klik_logo"))
    }

    fun hitSettingsClick() {
        hit(event("klik_nastaveni"))
    }

    fun hitSettingsDetailClick() {
        hit(event("klik_nastaveni_detail"))
    }

    /**
     * The section uid and display name are sent under the same keys that hitSectionRefresh uses,
     * so both events can be grouped by section.
     */
    fun hitSectionView(sectionUid: String, sectionName: String) {
        val event = event("zobrazeni_sekce")
        event.addParam("idSekce", sectionUid)
        event.addParam("kategorie", sectionName)
        hit(event)
    }

    /**
     * The like value is forwarded as-is under detail_like_count; this method does not count or
     * validate it.
     */
    fun hitDocumentLikeClick(docUid: String, docName: String, like: Int) {
        val event = event("like_clanku")
        event.addParam("idClanku", docUid)
        event.addParam("titleClanku", docName)
        event.addParam("detail_like_count", like)
        hit(event)
    }

    fun hitSectionRefresh(sectionUid: String, sectionName: String) {
        val event = event("obnoveni_v_seznamu_clanku")
        event.addParam("idSekce", sectionUid)
        event.addParam("kategorie", sectionName)
        hit(event)
    }

    /**
     * Sends the full article and section context, unlike hitDetailScrolledToBottom, which sends
     * only the article id and title.
     */
    fun hitDetailView(
        docUid: String,
        sectionUid: String,
        docName: String,
        sectionName: String
    ) {
        val event = event("zobrazeni_clanku")
        event.addParam("idClanku", docUid)
        event.addParam("idSekce", sectionUid)
        event.addParam("titleClanku", docName)
        event.addParam("kategorie", sectionName)
        hit(event)
    }

    fun hitDetailScrolledToBottom(docUid: String, docName: String) {
        val event = event("doskrol_clanku")
        event.addParam("idClanku", docUid)
        event.addParam("titleClanku", docName)
        hit(event)
    }

    /**
     * The url param is added only when selfUrl is non-null, so this event's parameter set varies.
     * spentSeconds is measured by the caller and passed through unchanged.
     */
    fun hitDetailClose(
        docUid: String,
        docName: String,
        selfUrl: String?,
        spentSeconds: Int
    ) {
        val event = event("cas_cteni_clanku")
        event.addParam("idClanku", docUid)
        event.addParam("titleClanku", docName)
        if (selfUrl != null) {
            event.addParam("urlClanku", selfUrl)
        }
        event.addParam("casCteni", spentSeconds)
        hit(event)
    }

    fun hitDetailRefresh(
        docUid: String,
        sectionUid: String,
        docName: String,
        sectionName: String
    ) {
        val event = event("obnoveni_v_clanku")
        event.addParam("idClanku", docUid)
        event.addParam("idSekce", sectionUid)
        event.addParam("titleClanku", docName)
        event.addParam("kategorie", sectionName)
        hit(event)
    }

    /**
     * Unlike hitDetailClose, null values are not filtered here; they reach addParam as given. The
     * same applies to the other methods with nullable parameters.
     */
    fun hitAuthorSectionOpen(id: String?, name: String?) {
        val event = event("autor_sekce_klik")
        event.addParam("id_autora", id)
        event.addParam("jmeno_autora", name)
        hit(event)
    }

    fun hitAuthorDocumentDetailOpen(id: String?, name: String?) {
        val event = event("autor_dokument_detail_klik")
        event.addParam("id_autora", id)
        event.addParam("jmeno_autora", name)
        hit(event)
    }

    /**
     * The event name depends on the target. For example, hitShare("1", "T") sends sdileni with two
     * params, while hitShare("1", "T", "mail") sends sdileni_pres with cilSdileni added.
     */
    fun hitShare(docUid: String, docName: String, shareTarget: String? = null) {
        if (shareTarget == null) {
            val event = event("sdileni")
            event.addParam("idClanku", docUid)
            event.addParam("titleClanku", docName)
            hit(event)
        } else {
            val event = event("sdileni_pres")
            event.addParam("cilSdileni", shareTarget)
            event.addParam("idClanku", docUid)
            event.addParam("titleClanku", docName)
            hit(event)
        }
    }

    /**
     * The query text is sent unmodified, including empty strings.
     */
    fun hitSearch(query: String) {
        val event = event("hledani")
        event.addParam("query", query)
        hit(event)
    }

    fun hitPodcastPlayButtonClick(id: String?, name: String?) {
        val event = event("podcast_klik_play_button")
        event.addParam("id", id)
        event.addParam("nazev", name)
        hit(event)
    }

    /**
     * origin is stored under the porad key, the same key that hitPodcastSeriesClickHorizontal uses
     * for its name argument.
     */
    fun hitPodcastPlay(id: String, name: String, origin: String) {
        val event = event("podcast_spusteni")
        event.addParam("id", id)
        event.addParam("nazev", name)
        event.addParam("porad", origin)
        hit(event)
    }

    fun hitPodcastCellClick(id: String?, name: String?) {
        val event = event("podcast_klik_bunka")
        event.addParam("id", id)
        event.addParam("nazev", name)
        hit(event)
    }

    fun hitPodcastOpen(id: String, name: String) {
        val event = event("otevreni_detailu_podcastu")
        event.addParam("id", id)
        event.addParam("nazev", name)
        hit(event)
    }


    fun hitPodcastRefresh(id: String, name: String) {
        val event = event("refresh_detailu_podcastu")
        event.addParam("id", id)
        event.addParam("nazev", name)
        hit(event)
    }

    /**
     * Here the name argument goes under porad rather than nazev, unlike the cell and play click
     * events.
     */
    fun hitPodcastSeriesClickHorizontal(id: String?, name: String?) {
        val event = event("podcast_klik_serie_horizontal")
        event.addParam("id", id)
        event.addParam("porad", name)
        hit(event)
    }

    fun hitPodcastSerieOrdering(id: String?, name: String?) {
        val event = event("podcast_detail_klik_razeni")
        event.addParam("id", id)
        event.addParam("porad", name)
        hit(event)
    }

    fun hitPodcastNewestClickCell(id: String?, name: String?) {
        val event = event("podcast_klik_nejnovejsi_bunka")
        event.addParam("id", id)
        event.addParam("nazev", name)
        hit(event)
    }

    fun hitPodcastNewestClickPlay(id: String?, name: String?) {
        val event = event("podcast_klik_nejnovejsi_play")
        event.addParam("id", id)
        event.addParam("nazev", name)
        hit(event)
    }

    /**
     * Carries no parameters, so only the occurrence is recorded.
     */
    fun hitPodcastNewestScroll() {
        hit(event("podcast_klik_nejnovejsi_scroll"))
    }

    /**
     * A NaN percentage drops the event entirely. Any other value, including infinities or values
     * outside 0..100, is sent as given.
     */
    fun hitMediaPrev(perc: Float) {
        if (!perc.isNaN()) {
            val event = event("media_player_prev")
            event.addParam("odehrano_procent", perc)
            hit(event)
        }
    }

    /**
     * Follows the same NaN rule as hitMediaPrev.
     */
    fun hitMediaNext(perc: Float) {
        if (!perc.isNaN()) {
            val event = event("media_player_next")
            event.addParam("odehrano_procent", perc)
            hit(event)
        }
    }

    fun hitMediaBackward() {
        hit(event("media_palyer_backward"))
    }

    fun hitMediaForward() {
        hit(event("media_player_forward"))
    }

    fun hitCmpDialogShow() {
        hit(event("dialog_cmp_show"))
    }

    /**
     * consent_agreed records the caller's result when the dialog closes; hitCmpDialogShow has no
     * matching parameter.
     */
    fun hitCmpDialogHide(consentAgreed: Boolean) {
        val stat = event("dialog_cmp_hide")
        stat.addParam("consent_agreed", consentAgreed)
        hit(stat)
    }

    fun hitCmpDialogClick(url: String?) {
        val stat = event("dialog_cmp_click")
        stat.addParam("url", url)
        hit(stat)
    }

    /**
     * The message may be null and is forwarded without a fallback text.
     */
    fun hitCmpError(message: String?) {
        val stat = event("dialog_cmp_error")
        stat.addParam("error_message", message)
        hit(stat)
    }

    fun hitPodcastPlaylistOpen() {
        hit(event("podcast_otevreni_playlistu"))
    }

    /**
     * playlistCount comes from the caller, so whether it is counted before or after the addition
     * is decided there, not here.
     */
    fun hitPodcastPlaylistAdd(
        id: String,
        name: String,
        origin: String,
        playlistCount: Int
    ) {
        val stat = event("podcast_pridani_playlist")
        stat.addParam("id", id)
        stat.addParam("nazev", name)
        stat.addParam("porad", origin)
        stat.addParam("pocet_podcastu_playlist", playlistCount)
        hit(stat)
    }

    /**
     * This takes the same parameters as hitPodcastPlaylistAdd and differs only in the event name.
     */
    fun hitPodcastPlaylistRemove(
        id: String,
        name: String,
        origin: String,
        playlistCount: Int
    ) {
        val stat = event("podcast_odebrani_playlist")
        stat.addParam("id", id)
        stat.addParam("nazev", name)
        stat.addParam("porad", origin)
        stat.addParam("pocet_podcastu_playlist", playlistCount)
        hit(stat)
    }

    /**
     * The three notification methods use identical parameter keys, which are hyphenated unlike the
     * other events' keys. They differ only in the event name.
     */
    fun hitNotificationShow(
        url: String?,
        title: String?,
        articleId: String?
    ) {
        val stat = event("breakingnews-notification-show")
        stat.addParam("article-id", articleId)
        stat.addParam("title", title)
        stat.addParam("url", url)
        hit(stat)
    }

    fun hitNotificationClose(
        url: String?,
        title: String?,
        articleId: String?
    ) {
        val stat = event("breakingnews-notification-close")
        stat.addParam("article-id", articleId)
        stat.addParam("title", title)
        stat.addParam("url", url)
        hit(stat)
    }

    fun hitNotificationClick(
        url: String?,
        title: String?,
        articleId: String?
    ) {
        val stat = event("breakingnews-notification-click")
        stat.addParam("article-id", articleId)
        stat.addParam("title", title)
        stat.addParam("url", url)
        hit(stat)
    }
}
