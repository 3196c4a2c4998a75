/*
 * Callback contract for player events: provider switches, translation and roma display toggles,
 * song changes, play state, position updates, seeks and received text.
 */
package unnamed;

public interface PlayerListener {
    void onActiveProviderChanged(ActiveProviderInfo activeProviderInfo);

    void onDisplayTranslationChanged(boolean z);

    void onDisplayRomaChanged(boolean z);

    void onSongChanged(SongDto song);

    void onPlaybackStateChanged(boolean isPlaying);

    void onPositionChanged(long position);

    void onSeekTo(long position);

    void onReceiveText(String text);
}
