/*
 * Playback state shared across threads; each field except job is volatile, so single reads and
 * writes are seen by other threads, but groups of fields are not updated atomically.
 */
package unnamed;

public final class SharedPlaybackState {
    public volatile long position;
    public volatile long duration;
    public volatile boolean paused;
    public volatile boolean stopped;
    public volatile float speed;
    public volatile LyricSnapshot lyric;
    /**
     * Unlike the other fields this one is not volatile, so a write on one thread has no visibility
     * guarantee for another.
     */
    public Invokable job;
}
