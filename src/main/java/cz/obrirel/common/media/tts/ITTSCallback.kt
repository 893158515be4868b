/*
 * Callback set for CnsTextToSpeech events such as readiness, per-part progress, finishing, pausing
 * and failure codes; every method has an empty default body, so implementers override only the
 * events they need.
 */
package cz.obrirel.common.media.tts

interface ITTSCallback {
    fun onTTSReady(ttsInstance: CnsTextToSpeech) {}
    fun onTTSPartStart(ttsInstance: CnsTextToSpeech, text: String, initiatorUid: String?, partIndex: Int) {}
    fun onTTSPartDone(ttsInstance: CnsTextToSpeech, text: String, initiatorUid: String?, partIndex: Int, ttsAllText: List<Pair<String, String>>) {}
    fun onTTSPartError(ttsInstance: CnsTextToSpeech, text: String?, initiatorUid: String?, partIndex: Int) {}
    fun onTTSFinished(ttsInstance: CnsTextToSpeech, initiatorUid: String?) {}
    fun onTTSStopped(ttsInstance: CnsTextToSpeech) {}
    fun onTTSPaused() {}
    fun onTTSResumed() {}
    fun onTTSBusy() {}
    fun onTTSFailed(statusCode: Int) {}
}
