// Stand-in for the lyric bridge's central: the maker's library that runs inside SystemUI (V3DataSource
// announces it with CENTRAL_BOOT_COMPLETED), takes what provider apps publish and hands it to each
// subscriber's PlayerListener; no registry serves it. It is built with the app, since its types are the
// subscriber library's that the checkout holds in unnamed/ (PlayerListener, SongDto, ActiveProviderInfo).
// Members are named after the checkout's copy of the central's dispatcher (unnamed/PlayerStateDispatcher,
// out of the build): one player is active at a time; what the active one publishes goes to every
// subscriber; another provider is ignored while the active one plays or while it does not play itself,
// else it takes over and every subscriber gets its full snapshot (provider, play state, song or text,
// display toggles, position). A new subscriber gets the active player's snapshot. Calls run on the
// publishing thread, where the real central crosses binder and shared memory.
package stubs.bridge;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import unnamed.ActiveProviderInfo;
import unnamed.PlayerListener;
import unnamed.SongDto;

public final class LyricCentral {
    private LyricCentral() {}

    private static final CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<>();
    private static volatile PlayerState currentState;
    private static volatile boolean playing;

    /** A provider app's side of the bridge: what it published last, for its player package. */
    public static final class PlayerState {
        public final ActiveProviderInfo provider = new ActiveProviderInfo();
        private SongDto lyric;
        private String text;
        private boolean playing;
        private boolean translation;
        private boolean roma;
        private long position;

        public PlayerState(String providerPackage, String playerPackage) {
            provider.providerPackage = providerPackage;
            provider.playerPackage = playerPackage;
        }

        public void setSong(SongDto song) {
            lyric = song;
            text = null;
            updateLyric(this, song);
        }

        public void setPlaybackState(boolean isPlaying) {
            playing = isPlaying;
            updatePlaybackState(this, isPlaying);
        }

        public void setPosition(long position) {
            this.position = position;
            updatePosition(this, position);
        }

        public void seekTo(long position) {
            this.position = position;
            updateSeek(this, position);
        }

        public void sendText(String text) {
            this.text = text;
            lyric = null;
            updateText(this, text);
        }

        public void setDisplayTranslation(boolean on) {
            translation = on;
            update(this, l -> l.onDisplayTranslationChanged(on));
        }

        public void setDisplayRoma(boolean on) {
            roma = on;
            update(this, l -> l.onDisplayRomaChanged(on));
        }
    }

    public static void subscribe(PlayerListener listener) {
        listeners.add(listener);
        PlayerState state = currentState;
        if (state != null) pushSnapshot(state, listener);
    }

    public static void updatePlaybackState(PlayerState state, boolean isPlaying) {
        update(state, l -> l.onPlaybackStateChanged(isPlaying));
    }

    public static void updatePosition(PlayerState state, long position) {
        update(state, l -> l.onPositionChanged(position));
    }

    public static void updateSeek(PlayerState state, long position) {
        update(state, l -> l.onSeekTo(position));
    }

    public static void updateText(PlayerState state, String text) {
        update(state, l -> l.onReceiveText(text));
    }

    public static void updateLyric(PlayerState state, SongDto lyric) {
        update(state, l -> l.onSongChanged(lyric));
    }

    private static void update(PlayerState state, Consumer<PlayerListener> notify) {
        boolean takeover;
        synchronized (LyricCentral.class) {
            PlayerState current = currentState;
            if (current == state) {
                takeover = false;
            } else if (current != null && (playing || !state.playing)) {
                return;
            } else {
                currentState = state;
                takeover = true;
            }
            playing = state.playing;
        }
        for (PlayerListener listener : listeners) {
            try {
                if (takeover) pushSnapshot(state, listener); else notify.accept(listener);
            } catch (RuntimeException e) {
                // a failing subscriber must not stop the others
            }
        }
    }

    private static void pushSnapshot(PlayerState state, PlayerListener listener) {
        listener.onActiveProviderChanged(state.provider);
        listener.onPlaybackStateChanged(state.playing);
        if (state.lyric != null) listener.onSongChanged(state.lyric);
        else if (state.text != null) listener.onReceiveText(state.text);
        listener.onDisplayTranslationChanged(state.translation);
        listener.onDisplayRomaChanged(state.roma);
        listener.onPositionChanged(state.position);
    }
}
