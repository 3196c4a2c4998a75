package unnamed;

/**
 * Turns a position of the lyric hub into the milliseconds the SystemUI side works in. The hub
 * already reports milliseconds, so the value passes unchanged.
 */
public final class TimeConverter {
    private TimeConverter() {
    }

    public static long convert(long position) {
        return position;
    }
}
