/*
 * One task object that implements four callbacks, each reading target, intValue and longValue in
 * its own way: a controller-side seek to a media item index and position, a consumer that encodes
 * cues and writes them to a subtitle sink as one sample, a seek on the session's player wrapper,
 * and setting media items at an index and position. The constructor used decides which callback is
 * meaningful, because each callback casts target to a different type.
 */
package app.media.bridge;

import android.os.RemoteException;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaSession;
import androidx.media3.session.j1_2;
import androidx.media3.session.j5_2;
import androidx.media3.session.n1_2;
import androidx.media3.session.n3_2;
import androidx.media3.session.v4_2;
import androidx.media3.session.y4_2;
import androidx.media3.session.z4_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class SessionTask
        implements Consumer, j1_2, v4_2, y4_2 {
    // The meaning of these values depends on which interface method is invoked.
    public final Object target;
    public final int intValue;
    public final long longValue;

    public SessionTask(int i, long j, Object obj) {
        this.target = obj;
        this.intValue = i;
        this.longValue = j;
    }

    @Override // androidx.media3.session.j1_2
    public final void a(IMediaSession iMediaSession, int i) throws RemoteException {
        n1_2 controllerImpl = (n1_2) this.target;
        int i2 = this.intValue;
        long j = this.longValue;
        iMediaSession.seekToWithMediaItemIndex(controllerImpl.c, i, i2, j);
    }

    public SessionTask(androidx.media3.extractor.text.b_2 subtitleSampleSink, long j, int i) {
        this.target = subtitleSampleSink;
        this.longValue = j;
        this.intValue = i;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        androidx.media3.extractor.text.b_2 subtitleSampleSink = (androidx.media3.extractor.text.b_2) this.target;
        int i = this.intValue;
        CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
        // checkStateNotNull fails fast when the sink's i field is unset, before any bytes are
        // written.
        Assertions.checkStateNotNull(subtitleSampleSink.i);
        byte[] encode = subtitleSampleSink.c.encode(cuesWithTiming.cues, cuesWithTiming.durationUs);
        ParsableByteArray parsableByteArray = subtitleSampleSink.d;
        parsableByteArray.reset(encode);
        subtitleSampleSink.a.sampleData(parsableByteArray, encode.length);
        // If the cues have no start time (Long.MIN_VALUE + 1), longValue is used and the offset
        // must be Long.MAX_VALUE; if the offset is Long.MAX_VALUE, the start is added to
        // longValue; otherwise start plus offset replaces it. With start 2000 and longValue 500,
        // offset MAX gives 2500, and offset 100 gives 2100.
        long j = cuesWithTiming.startTimeUs;
        long j2 = this.longValue;
        if (j == -9223372036854775807L) {
            Assertions.checkState(subtitleSampleSink.i.subsampleOffsetUs == Long.MAX_VALUE);
        } else {
            long j3 = subtitleSampleSink.i.subsampleOffsetUs;
            if (j3 == Long.MAX_VALUE) {
                j2 += j;
            } else {
                j2 = j + j3;
            }
        }
        subtitleSampleSink.a.sampleMetadata(j2, i, encode.length, 0, null);
    }

    @Override // androidx.media3.session.y4_2
    public final void b(MediaSession.ControllerInfo controllerInfo, j5_2 playerWrapper) {
        z4_2 sessionStub = (z4_2) this.target;
        int i = z4_2.g;
        playerWrapper.seekTo(sessionStub.h(this.intValue, controllerInfo, playerWrapper), this.longValue);
    }

    @Override // androidx.media3.session.v4_2
    public final ListenableFuture c(n3_2 sessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        List list = (List) this.target;
        int i2 = z4_2.g;
        int i3 = this.intValue;
        // An index of -1 means use the player's current item and position instead of the stored
        // ones; any other index uses intValue and longValue.
        int currentMediaItemIndex = i3 == -1 ? sessionImpl.s.getCurrentMediaItemIndex() : i3;
        long currentPosition = i3 == -1 ? sessionImpl.s.getCurrentPosition() : this.longValue;
        return sessionImpl.x(controllerInfo, list, currentMediaItemIndex, currentPosition);
    }
}
