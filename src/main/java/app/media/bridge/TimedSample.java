/*
 * Bytes tagged with a microsecond time and ordered by time alone, so samples sort chronologically
 * and equal times compare as 0 whatever the data.
 */
package app.media.bridge;

public final class TimedSample implements Comparable {
    public final byte[] data;
    public final long timeUs;

    public TimedSample(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }

    @Override
    public final int compareTo(Object o) {
        TimedSample other = (TimedSample) o;
        return Long.compare(this.timeUs, other.timeUs);
    }
}
