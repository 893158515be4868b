/*
 * Calls CnsTextToSpeech.initTTSInfo with the given context from a suspending function.
 */
package tts

import android.content.Context
import cz.obrirel.common.media.tts.CnsTextToSpeech

suspend fun initTtsInfo(context: Context) {
    CnsTextToSpeech.initTTSInfo(context)
}
