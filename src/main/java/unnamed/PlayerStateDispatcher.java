/*
 * Keeps one current player state and a playing flag, and fans changes out to a set of remote
 * subscribers. Each update method takes the write lock and decides from payload identity and the
 * playing flags whether the update matches the current state, replaces it, or is dropped. It then
 * releases the lock before calling any subscriber. A replaced state goes whole to every subscriber
 * through dispatchTo, which copies it with the flag into a Snapshot under the read lock and lets
 * pushSnapshot replay each field. A matching state gets only the changed field.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.lang.invoke.VarHandle;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class PlayerStateDispatcher {
    /**
     * Guards the decide-and-store step of every update method; dispatchTo reads the playing flag
     * under its read side.
     */
    public ReentrantReadWriteLock lock;
    /**
     * Each subscriber is cast to RemoteResultSender when iterated; the copy-on-write set lets the
     * loops below run without the lock and without ConcurrentModificationException if subscribers
     * change meanwhile.
     */
    public CopyOnWriteArraySet listeners;
    /**
     * Null until the first accepted update, and no method here sets it back to null; volatile so
     * getCurrentPlayback can read it without the lock.
     */
    public volatile PlayerState currentState;
    /**
     * Kept apart from state.playing because updatePlaybackState sets it from its argument instead.
     */
    public volatile boolean playing;

    /**
     * Replays a snapshot on one subscriber in a fixed order: payload, playing flag, the
     * phase-dependent lyric or text, translation and roma flags, then position. Listener calls are
     * skipped when there is no listener, but sendPayload and sendResult go to the subscriber
     * itself. Any exception before the position step propagates and the later fields are not sent.
     */
    public static void pushSnapshot(Snapshot snapshot, RemoteResultSender callback) throws RemoteException {
        callback.sendPayload(snapshot.payload);
        boolean playing = snapshot.playing;
        PlayerCallback listener = callback.listener;
        if (listener != null) {
            listener.onPlaybackStateChanged(playing);
        }
        // Ordinal 0 sends nothing extra, 1 sends the lyric and 2 the text; any other ordinal goes
        // to Errors.throwNoWhenBranchMatched, and the return skips the translation, roma and
        // position steps.
        int iOrdinal = snapshot.phase.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal == 1) {
                callback.sendResult(snapshot.lyric);
            } else if (iOrdinal == 2) {
                String text = snapshot.text;
                PlayerCallback textListener = callback.listener;
                if (textListener != null) {
                    textListener.onReceiveText(text);
                }
            } else {
                Errors.throwNoWhenBranchMatched();
                return;
            }
        }
        boolean translation = snapshot.translation;
        PlayerCallback translationListener = callback.listener;
        if (translationListener != null) {
            translationListener.onDisplayTranslationChanged(translation);
        }
        boolean roma = snapshot.roma;
        PlayerCallback romaListener = callback.listener;
        if (romaListener != null) {
            romaListener.onDisplayRomaChanged(roma);
        }
        // The position goes into the first eight bytes with an absolute put, so the buffer's own
        // position does not move; a buffer under eight bytes or a read-only one raises an
        // exception that is logged, not rethrown.
        long position = snapshot.position;
        try {
            ByteBuffer positionBuffer = callback.positionBuffer;
            if (positionBuffer != null) {
                positionBuffer.putLong(0, position);
            }
        } catch (Exception e) {
            Log.e("ActivePlayerSubscription", "Position write failed", e);
        }
    }

    /**
     * Copies every field of the state except the playing flag, which comes from the caller;
     * dispatchTo passes the dispatcher's own flag, not state.playing.
     */
    public static Snapshot createSnapshot(PlayerState state, boolean isPlaying) {
        Snapshot snapshot = new Snapshot();
        snapshot.payload = state.payload;
        snapshot.playing = isPlaying;
        snapshot.lyric = state.lyric;
        snapshot.text = state.text;
        snapshot.phase = state.phase;
        snapshot.translation = state.translation;
        snapshot.roma = state.roma;
        snapshot.position = state.position;
        // The store-store fence keeps the field writes above from being reordered after later
        // stores, such as the one that publishes the snapshot reference.
        VarHandle.storeStoreFence();
        return snapshot;
    }

    /**
     * Reads the volatile field once, so a concurrent replacement cannot make the null check and
     * the payload read see different states.
     */
    public final Payload getCurrentPlayback() {
        PlayerState playerState = this.currentState;
        if (playerState != null) {
            return playerState.payload;
        }
        return null;
    }

    /**
     * Takes the playing flag from isPlaying rather than state.playing. The locked decision has
     * three outcomes. The same payload object as the current one stores the flag and notifies. A
     * different payload is dropped while a current state exists, unless it is playing and the
     * current one is paused. Otherwise the state is replaced, sent whole, and the flag is notified
     * as well.
     */
    public final void updatePlaybackState(PlayerState state, boolean isPlaying) {
        Payload payload = state.payload;
        boolean playing = isPlaying;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        // read holds of this thread must be released before the write lock can be taken
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        // When the thread already holds the write lock, the count is zero and its read holds stay,
        // because the reentrant write lock can be taken again anyway.
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            // Payloads are compared by identity, so an equal but distinct payload object counts as
            // a different one.
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                notifyListeners = true;
            }
        } finally {
            // Read holds are taken back while the write lock is still held, which
            // ReentrantReadWriteLock permits without blocking, so the thread leaves with the holds
            // it came in with and no writer runs in between.
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        // Subscribers run after the lock is released; dispatchTo takes the read lock only for the
        // snapshot copy.
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                    // a failing subscriber must not stop the others
                }
            }
        }
        // On a replacement this runs after the full dispatch, so each listener hears the playing
        // flag once from the snapshot and once here.
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    PlayerCallback listener = component.listener;
                    if (listener != null) {
                        // Passes isPlaying, the same value as the stored flag above.
                        listener.onPlaybackStateChanged(isPlaying);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same decision as updatePlaybackState, but the flag comes from state.playing, and accepted
     * updates write the position into each subscriber's buffer instead of calling a listener.
     */
    public final void updatePosition(PlayerState state, long position) {
        Payload payload = state.payload;
        boolean playing = state.playing;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                notifyListeners = true;
            }
        } finally {
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                }
            }
        }
        // This also runs after the full dispatch on a replacement, so the buffer ends with the
        // position argument rather than state.position.
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    // A buffer failure is logged for that subscriber and the loop moves on to the
                    // next one.
                    try {
                        ByteBuffer positionBuffer = component.positionBuffer;
                        if (positionBuffer != null) {
                            positionBuffer.putLong(0, position);
                        }
                    } catch (Exception e) {
                        Log.e("ActivePlayerSubscription", "Position write failed", e);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Like updatePosition, but accepted updates call onSeekTo on each listener with the position
     * argument instead of writing the buffer.
     */
    public final void updateSeek(PlayerState state, long position) {
        Payload payload = state.payload;
        boolean playing = state.playing;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                notifyListeners = true;
            }
        } finally {
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                }
            }
        }
        // On a replacement the snapshot's position is written to the buffer first and the seek
        // call follows.
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    PlayerCallback listener = component.listener;
                    if (listener != null) {
                        listener.onSeekTo(position);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * On a replacement only the full snapshot is sent, so subscribers get state.text rather than
     * the text argument; the argument reaches listeners only when the payload matches the current
     * one.
     */
    public final void updateText(PlayerState state, String text) {
        Payload payload = state.payload;
        boolean playing = state.playing;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                // Unlike the playback, position and seek updates, a replacement does not also send
                // the single field.
                notifyListeners = false;
            }
        } finally {
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                }
            }
        }
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    PlayerCallback listener = component.listener;
                    if (listener != null) {
                        listener.onReceiveText(text);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A matching payload sends the lyric argument through sendResult on the subscriber itself, so
     * it goes out even without a listener. A replacement sends only the snapshot, which carries
     * state.lyric and only when its phase ordinal is 1.
     */
    public final void updateLyric(PlayerState state, SongDto lyric) {
        Payload payload = state.payload;
        boolean playing = state.playing;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                notifyListeners = false;
            }
        } finally {
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                }
            }
        }
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    component.sendResult(lyric);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Follows updateText for the translation flag: isEnabled reaches listeners only for a matching
     * payload, and a replacement sends state.translation inside the snapshot.
     */
    public final void updateTranslationState(PlayerState state, boolean isEnabled) {
        Payload payload = state.payload;
        boolean playing = state.playing;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                notifyListeners = false;
            }
        } finally {
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                }
            }
        }
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    PlayerCallback listener = component.listener;
                    if (listener != null) {
                        listener.onDisplayTranslationChanged(isEnabled);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Follows updateText for the roma flag: isEnabled reaches listeners only for a matching
     * payload, and a replacement sends state.roma inside the snapshot.
     */
    public final void updateRomaState(PlayerState state, boolean isEnabled) {
        Payload payload = state.payload;
        boolean playing = state.playing;
        ReentrantReadWriteLock reentrantReadWriteLock = this.lock;
        ReentrantReadWriteLock.ReadLock readLockReadLock = reentrantReadWriteLock.readLock();
        int iReadHoldCount = reentrantReadWriteLock.getWriteHoldCount() == 0 ? reentrantReadWriteLock.getReadHoldCount() : 0;
        for (int i = 0; i < iReadHoldCount; i++) {
            readLockReadLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLockWriteLock = reentrantReadWriteLock.writeLock();
        writeLockWriteLock.lock();
        boolean dispatchAll;
        boolean notifyListeners;
        try {
            Payload payloadGetCurrentPlayback = getCurrentPlayback();
            if (payloadGetCurrentPlayback == payload) {
                this.playing = playing;
                dispatchAll = false;
                notifyListeners = true;
            } else if (payloadGetCurrentPlayback != null && (this.playing || !playing)) {
                dispatchAll = false;
                notifyListeners = false;
            } else {
                this.currentState = state;
                this.playing = playing;
                dispatchAll = true;
                notifyListeners = false;
            }
        } finally {
            for (int i = 0; i < iReadHoldCount; i++) {
                readLockReadLock.lock();
            }
            writeLockWriteLock.unlock();
        }
        if (dispatchAll) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    dispatchTo(state, component);
                } catch (Exception e) {
                }
            }
        }
        if (notifyListeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                RemoteResultSender component = (RemoteResultSender) iterator.next();
                try {
                    PlayerCallback listener = component.listener;
                    if (listener != null) {
                        listener.onDisplayRomaChanged(isEnabled);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies the state and the current playing flag under the read lock, then pushes the copy
     * after unlocking, so no subscriber call runs under the lock. Exceptions from pushSnapshot
     * propagate, and the update methods catch them per subscriber.
     */
    public final void dispatchTo(PlayerState state, RemoteResultSender callback) throws RemoteException {
        ReentrantReadWriteLock.ReadLock readLockReadLock = this.lock.readLock();
        readLockReadLock.lock();
        Snapshot snapshotCreateSnapshot;
        try {
            snapshotCreateSnapshot = createSnapshot(state, this.playing);
        } finally {
            readLockReadLock.unlock();
        }
        pushSnapshot(snapshotCreateSnapshot, callback);
    }
}
