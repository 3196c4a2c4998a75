/*
 * Reads, normalizes and writes the three syllable display booleans kept in SharedPreferences.
 * normalize applies one rule: when line display is on, relative progress is forced off, while
 * highlight and line display pass through. read returns normalized values without touching
 * storage, and normalizeInPlace rewrites storage only when normalization changes something.
 */
package com.vallatia.lyricon.hyper.common;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/** 逐行显示时关闭相对进度 */
public final class SyllablePreferencePolicy {

    public static final SyllablePreferencePolicy INSTANCE = new SyllablePreferencePolicy();

    private SyllablePreferencePolicy() {
    }

    @NonNull
    public final SyllablePreferenceState normalize(final boolean relativeProgress,
                                                   final boolean relativeHighlight,
                                                   final boolean lineDisplay) {
        // Example: stored (true, false, true) becomes (false, false, true); with lineDisplay false
        // the three inputs come back unchanged.
        return new SyllablePreferenceState(lineDisplay ? false : relativeProgress, relativeHighlight, lineDisplay);
    }

    public final void normalizeInPlace(@NonNull final SharedPreferences preferences) {
        final SyllablePreferenceState current = readStored(preferences);
        final SyllablePreferenceState normalized = normalize(current.getRelativeProgress(), current.getRelativeHighlight(), current.getLineDisplay());
        // When the stored state already matches its normalized form, no editor is opened, so no
        // write happens.
        if (current.equals(normalized)) {
            return;
        }

        final SharedPreferences.Editor editor = preferences.edit();
        write(editor, normalized);
        // apply() updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    @NonNull
    public final SyllablePreferenceState read(@NonNull final SharedPreferences preferences) {
        // The stored values are normalized before return.
        final SyllablePreferenceState stored = readStored(preferences);
        // Storage is left as it is here; normalizeInPlace is the path that persists the corrected
        // values.
        return normalize(stored.getRelativeProgress(), stored.getRelativeHighlight(), stored.getLineDisplay());
    }

    /** The values as stored; missing keys default to relative progress on, highlight off, line display off. */
    @NonNull
    private SyllablePreferenceState readStored(@NonNull final SharedPreferences preferences) {
        return new SyllablePreferenceState(
                preferences.getBoolean("key_hook_syllable_relative", true),
                preferences.getBoolean("key_hook_syllable_highlight", false),
                preferences.getBoolean("key_hook_syllable_line_display", false)
        );
    }

    /**
     * Only puts the three keys into the editor, so the caller must apply or commit it. The state
     * is written as given, not normalized, so an unnormalized state is stored as is.
     */
    public final void write(@NonNull final SharedPreferences.Editor editor, @NonNull final SyllablePreferenceState state) {
        editor.putBoolean("key_hook_syllable_line_display", state.getLineDisplay());
        editor.putBoolean("key_hook_syllable_relative", state.getRelativeProgress());
        editor.putBoolean("key_hook_syllable_highlight", state.getRelativeHighlight());
    }
}
