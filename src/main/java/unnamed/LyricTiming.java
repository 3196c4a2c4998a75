/*
 * A mutable time span that keeps begin, end and duration as three separate longs behind
 * ILyricTiming's getters and setters. Nothing here derives one value from the others, so callers
 * set all three. equals compares the three values, and hashCode combines them in the same order,
 * so equal spans hash alike.
 */
package unnamed;

import com.vallatia.lyricon.lyric.model.interfaces.ILyricTiming;

import io.github.torsania.lyricon.lyric.model.LyricTiming$Companion;

import kotlinx.serialization.Serializable;

/**
 * The lyric bridge's bare time span (io.github.torsania.lyricon.lyric.model.LyricTiming), in
 * milliseconds.
 */
@Serializable
public final class LyricTiming implements ILyricTiming {
    public static final LyricTiming$Companion Companion = new LyricTiming$Companion();
    public long begin;
    public long end;
    public long duration;

    /**
     * All three fields start at 0, and these are the defaults LyricTimingSerializer leaves out
     * when writing.
     */
    public LyricTiming() {
    }

    public LyricTiming(long begin, long end, long duration) {
        this.begin = begin;
        this.end = end;
        this.duration = duration;
    }

    @Override
    public final long getBegin() {
        return this.begin;
    }

    @Override
    public final void setBegin(long begin) {
        this.begin = begin;
    }

    @Override
    public final long getEnd() {
        return this.end;
    }

    @Override
    public final void setEnd(long end) {
        this.end = end;
    }

    @Override
    public final long getDuration() {
        return this.duration;
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LyricTiming)) {
            return false;
        }
        LyricTiming t = (LyricTiming) other;
        return this.begin == t.begin && this.end == t.end && this.duration == t.duration;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier mix over begin, end and duration. For (1, 2, 3): (1 * 31 + 2) * 31 + 3 =
        // 1026.
        return ((Long.hashCode(this.begin) * 31 + Long.hashCode(this.end)) * 31) + Long.hashCode(this.duration);
    }

    @Override
    public final String toString() {
        return "LyricTiming(begin=" + this.begin + ", end=" + this.end + ", duration=" + this.duration + ")";
    }
}
