/*
 * A read-only string map for metadata. AbstractMap builds every Map operation, including equals
 * and hashCode, from entrySet, so a LyricMetadata equals any Map with the same entries. get is
 * overridden to look up the backing map directly. Writes through the Map interface throw, because
 * the backing map is either the empty map or an unmodifiable wrapper.
 */
package unnamed;

import io.github.torsania.lyricon.lyric.model.LyricMetadata$Companion;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.Serializable;

/**
 * The lyric bridge's metadata of a song, line or word (io.github.torsania.lyricon.lyric.model.
 * LyricMetadata): a read-only string map over [data]. In JSON it is {"map": {...}}.
 */
@Serializable
public final class LyricMetadata extends AbstractMap<String, String> {
    public static final LyricMetadata$Companion Companion = new LyricMetadata$Companion();
    public Map<String, String> data;

    public LyricMetadata() {
        this.data = Collections.emptyMap();
    }

    public LyricMetadata(Map<String, String> data) {
        // The caller's map is copied into a LinkedHashMap first. Later changes to it don't show
        // through, and iteration keeps the caller's order.
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    @Override
    public final Set<Map.Entry<String, String>> entrySet() {
        return this.data.entrySet();
    }

    @Override
    public final String get(Object key) {
        return this.data.get(key);
    }

    /**
     * Returns a new holder with its own copy of the entries.
     */
    public final LyricMetadata deepCopy() {
        return new LyricMetadata(this.data);
    }

    @Override
    public final String toString() {
        return "LyricMetadata(" + this.data + ")";
    }
}
