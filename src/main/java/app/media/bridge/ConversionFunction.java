/*
 * A single Function whose kind, fixed at construction, selects one of many small conversions:
 * bundling and unbundling cues, media items and command buttons, reading a cue start time,
 * iterating collections and map keys, quoting a string, and inspecting constructor parameter
 * types. apply casts its argument to whatever the chosen case expects, so a mismatched input fails
 * with ClassCastException.
 */
package app.media.bridge;

import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;
import androidx.media3.session.CommandButton;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.net.MediaType;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.t2_2;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.collect.EntryWrapper;

public final class ConversionFunction implements Function {
    // Selects which conversion apply performs.
    public final int kind;

    /**
     * Any value outside 0 to 27 selects the default constructor-parameter case.
     */
    public ConversionFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Kinds 0 and 1 are inverses: a bundle becomes a Cue, and a Cue becomes its
            // serializable bundle.
            case 0:
                return Cue.fromBundle((Bundle) obj);
            case 1:
                return ((Cue) obj).toSerializableBundle();
            case 2:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                Ordering ordering = CuesWithTimingSubtitle.h;
                long startTimeUs = cuesWithTiming.startTimeUs;
                // Kind 2 yields a boxed start time in microseconds; the sentinel Long.MIN_VALUE +
                // 1 is reported as 0, and any other value passes through unchanged.
                return startTimeUs == -9223372036854775807L ? 0L : startTimeUs;
            case 3:
                return ((CommandButton) obj).toBundle();
            case 4:
                return ((MediaItem) obj).toBundle();
            case 5:
                return MediaItem.fromBundle((Bundle) obj);
            // Kinds 6 to 11 all serialize a media item including its local configuration; kinds 12
            // to 16 all read one back, as kind 5 does.
            case 6:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            case 7:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            case 8:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            case 9:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            case 10:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            case 11:
                return ((MediaItem) obj).toBundleIncludeLocalConfiguration();
            case 12:
                return MediaItem.fromBundle((Bundle) obj);
            case 13:
                return MediaItem.fromBundle((Bundle) obj);
            case 14:
                return MediaItem.fromBundle((Bundle) obj);
            case 15:
                return MediaItem.fromBundle((Bundle) obj);
            case 16:
                return MediaItem.fromBundle((Bundle) obj);
            case 17:
                return ((CommandButton) obj).toBundle();
            // Kinds 18 and 19 both return a fresh iterator over the iterable; kind 21 iterates the
            // map's keys only.
            case 18:
                return ((Iterable) obj).iterator();
            case 19:
                return ((Iterable) obj).iterator();
            case 20:
                return Multimaps.a((Collection) obj);
            case 21:
                return ((Map) obj).keySet().iterator();
            case 22:
                return ImmutableMultiset.copyOf((Collection) obj);
            case 23:
                String str = (String) obj;
                // The string is returned unchanged only when it is non-empty and every character
                // passes the matcher; otherwise it is wrapped in double quotes, with carriage
                // return, backslash and quote each preceded by a backslash, so a"b becomes "a\"b"
                // and the empty string becomes two quotes.
                if (!MediaType.h.matchesAllOf(str) || str.isEmpty()) {
                    // The sixteen extra characters leave room for the two quotes and some escapes
                    // before the builder has to grow.
                    StringBuilder sb = new StringBuilder(str.length() + 16);
                    sb.append('\"');
                    for (int i = 0; i < str.length(); i++) {
                        char charAt = str.charAt(i);
                        if (charAt == '\r' || charAt == '\\' || charAt == '\"') {
                            sb.append('\\');
                        }
                        sb.append(charAt);
                    }
                    sb.append('\"');
                    str = sb.toString();
                }
                return str;
            case 24:
                Map.Entry entry = (Map.Entry) obj;
                return new EntryWrapper(entry, 2);
            case 25:
                return ((ClosingFuture) obj).c;
            case 26:
                // Kinds 26 and 27 report whether a parameter-type list contains String.class or
                // Throwable.class; the default kind builds such a list from a constructor.
                Ordering ordering2 = t2_2.a;
                return ((List) obj).contains(String.class);
            case 27:
                Ordering ordering3 = t2_2.a;
                return ((List) obj).contains(Throwable.class);
            default:
                Constructor constructor = (Constructor) obj;
                Ordering ordering4 = t2_2.a;
                return Arrays.asList(constructor.getParameterTypes());
        }
    }
}
