/*
 * When the TextToSpeech engine finishes initialising, records in CnsTextToSpeech.canUseCsTTS
 * whether Czech ("cs") is usable, then clears the shared engine reference.
 */
package app.media.tts

import android.speech.tts.TextToSpeech
import cz.obrirel.common.media.tts.CnsTextToSpeech
import java.util.Locale
import kotlin.jvm.internal.Ref

class TtsInitListener(private val ttsRef: Ref.ObjectRef<TextToSpeech?>) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        // A failed init, a missing engine, or any result other than LANG_NOT_SUPPORTED leaves the
        // flag true.
        CnsTextToSpeech.canUseCsTTS = if (status == TextToSpeech.SUCCESS) {
            val csLocale = Locale.getAvailableLocales().firstOrNull { it.language == "cs" }
            val languageAvailable = ttsRef.element?.isLanguageAvailable(csLocale)
            languageAvailable == null ||
                languageAvailable != TextToSpeech.LANG_NOT_SUPPORTED
        } else {
            true
        }
        ttsRef.element = null
    }
}
