/*
 * Sends the app's media and mini-player analytics events. Each method gets a typed-JSON
 * ActionEvent from the inherited event(), adds its parameters and passes it to hit(), which hands
 * it to SznStats.logEvent. The outgoing stats clients are attached separately by
 * StatUtil.with(context). All the methods share one set of parameter keys, and nothing is kept
 * between calls.
 */
package cz.obrirel.common.stat

import cz.obrirel.stats.SznBaseEvent

object CommonStatUtil : StatUtil() {

    //ID,Nazev,Porad,pocet_podcastu_stazene
    private const val PARAM_ID = "id"
    private const val PARAM_NAME = "nazev"
    private const val PARAM_ORIGIN = "porad"
    private const val PARAM_DOWNLOADS = "pocet_podcastu_stazene"
    /**
     * The download methods send a count under PARAM_DOWNLOADS, while the playlist add and remove
     * methods use this key instead.
     */
    private const val PARAM_PLAYLIST = "pocet_podcastu_playlist"

    /**
     * With SOURCE retention these annotations are not kept in compiled classes, so here they only
     * group the allowed string values for hitMiniPlayerAction.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MiniplayerType {
        companion object {
            const val PARAM_MINI_PLAYER_PODCAST = "podcast"
            const val PARAM_MINI_PLAYER_TTS = "tts"
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class MiniplayerActions {
        companion object {
            const val PARAM_MINI_PLAYER_PLAY = "play"
            const val PARAM_MINI_PLAYER_PAUSE = "pause"
            const val PARAM_MINI_PLAYER_NEXT = "next"
            const val PARAM_MINI_PLAYER_PREVIOUS = "previous"
            const val PARAM_MINI_PLAYER_EXIT = "exit"
            const val PARAM_MINI_PLAYER_REWIND = "rewind"
            const val PARAM_MINI_PLAYER_FASTFWD = "fast_forward"
        }
    }


    fun hitMediaPlaylistRemove(id: String, name: String, origin: String, playlistCount: Int) {
        // Inside with() the receiver is the new event, so the hit(this) call below sends the same
        // event the parameters were added to.
        with(event("odebrani_playlist")) {
            addParam(PARAM_ID, id)
            addParam(PARAM_NAME, name)
            addParam(PARAM_ORIGIN, origin)
            // The count is sent exactly as the caller passes it, with no check on its range.
            addParam(PARAM_PLAYLIST, playlistCount)
            hit(this)
        }
    }

    fun hitMediaPlaylistAdd(id: String, name: String, origin: String, playlistCount: Int) {
        with(event("pridani_playlist")) {
            addParam(PARAM_ID, id)
            addParam(PARAM_NAME, name)
            addParam(PARAM_ORIGIN, origin)
            addParam(PARAM_PLAYLIST, playlistCount)
            hit(this)
        }
    }

    fun hitMediaDownloadStart(id: String, name: String, origin: String, downloadsCount: Int) {
        with(event("stahovani_start")) {
            addParam(PARAM_ID, id)
            addParam(PARAM_NAME, name)
            addParam(PARAM_ORIGIN, origin)
            addParam(PARAM_DOWNLOADS, downloadsCount)
            hit(this)
        }
    }

    fun hitMediaDownloadFinished(id: String, name: String, origin: String, downloadsCount: Int) {
        with(event("stahovani_dokonceno")) {
            addParam(PARAM_ID, id)
            addParam(PARAM_NAME, name)
            addParam(PARAM_ORIGIN, origin)
            addParam(PARAM_DOWNLOADS, downloadsCount)
            hit(this)
        }
    }

    fun hitMediaDownloadDelete(id: String, name: String, origin: String, downloadsCount: Int) {
        with(event("stahovani_smazano")) {
            addParam(PARAM_ID, id)
            addParam(PARAM_NAME, name)
            addParam(PARAM_ORIGIN, origin)
            addParam(PARAM_DOWNLOADS, downloadsCount)
            hit(this)
        }
    }

    /**
     * Sends only the action name, with no item parameters.
     */
    fun hitMediaDownloadDeleteAll() {
        hit(event("vsechna_stahovani_smazana"))
    }

    /**
     * @sample MiniplayerType
     * @sample MiniplayerActions
     *
     * @param action jedna z MiniplayerActions hodnot
     * @param type jedna z MiniplayerType hodnot
     */
    fun hitMiniPlayerAction(action: String, type: String?) {
        // apply() returns the event after both parameters are added, so hit() gets it complete.
        hit(event("mini_player").apply {
            addParam("action", action)
            addParam("media_type", type)
        })
    }
}
