/*
 * An output buffer that, when released, hands itself back to its decoder so the decoder can reuse
 * it.
 */
package app.media.bridge;

import androidx.media3.extractor.text.SimpleSubtitleDecoder;
import androidx.media3.extractor.text.SubtitleOutputBuffer;

public final class SubtitleBuffer extends SubtitleOutputBuffer {
    public final SimpleSubtitleDecoder decoder;

    public SubtitleBuffer(SimpleSubtitleDecoder decoder) {
        this.decoder = decoder;
    }

    @Override // androidx.media3.extractor.text.SubtitleOutputBuffer
    public final void release() {
        this.decoder.releaseOutputBuffer(this);
    }
}
