/*
 * Saves a user-chosen order of section names as a JSON array string in the main preferences file,
 * and computes reordered lists. write stores the list under a key. read parses it back and
 * reconciles it with the current section list, so removed sections drop out and new ones appear.
 * move returns a copy with one item shifted. Reads and writes are logged under the tag
 * LyriconPrefsWrite, with the raw stored value.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class SectionOrder {
    public static final SectionOrder INSTANCE;
    public static final int $stable = 0;

    private SectionOrder() {
    }

    static {
        SectionOrder sectionOrder = new SectionOrder();
        INSTANCE = sectionOrder;
    }

    // Saved order restricted to known sections; sections missing from it come first.
    public final List<String> read(Context context, String key, List<String> list) {
        context.getClass();
        key.getClass();
        list.getClass();
        Object result;
        String raw = context.getSharedPreferences("com.example.lyricon_preferences", 0).getString(key, null);
        Log.i("LyriconPrefsWrite", "SectionOrder.read key=" + key + " raw=" + (raw == null ? "null" : raw));
        // Nothing saved yet: the caller's list is returned as given.
        if (raw == null) {
            return list;
        }
        try {
            // A malformed string or a value that is not an array throws, and the catch below
            // returns the caller's list unchanged.
            JSONArray array = new JSONArray(raw);
            IntRange indices = RangesKt.until(0, array.length());
            ArrayList savedOrder = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
            IntIterator indexIterator = (IntIterator) indices.iterator();
            while (indexIterator.hasNext()) {
                savedOrder.add(array.getString(indexIterator.nextInt()));
            }
            ArrayList known = new ArrayList();
            Iterator savedIterator = savedOrder.iterator();
            while (savedIterator.hasNext()) {
                Object next = savedIterator.next();
                // Keeps the saved entries still present in list, in saved order; names no longer
                // in list are dropped.
                if (list.contains((String) next)) {
                    known.add(next);
                }
            }
            List sorted = CollectionsKt.toList(known);
            ArrayList missing = new ArrayList();
            Iterator sectionIterator = list.iterator();
            while (sectionIterator.hasNext()) {
                String section = (String) sectionIterator.next();
                if (!sorted.contains(section)) {
                    missing.add(section);
                }
            }
            // Example: list [a, b, c, d] and saved ["c", "x", "a"] give known [c, a] and missing
            // [b, d], so the result is [b, d, c, a].
            result = CollectionsKt.plus((List) missing, (Iterable) sorted);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (List) (!(result instanceof Result.Failure) ? result : list);
    }

    public final void write(Context context, String key, List<String> list) {
        context.getClass();
        key.getClass();
        list.getClass();
        JSONArray array = new JSONArray();
        for (String section : list) {
            array.put(section);
        }
        Log.i("LyriconPrefsWrite", "SectionOrder.write key=" + key + " order=" + list);
        // apply writes to disk in the background, but a read right after, through the same file,
        // already sees the new string.
        context.getSharedPreferences("com.example.lyricon_preferences", 0).edit().putString(key, array.toString()).apply();
        Log.i("LyriconPrefsWrite", "SectionOrder.write applied key=" + key);
    }

    /**
     * The order with the item at from moved to to. After the removal the list is one shorter, so
     * to is clamped to 0..size: with [a, b, c], move(1, 5) gives [a, c, b]. from must be an index
     * of the list.
     */
    public final List<String> move(List<String> list, int from, int to) {
        list.getClass();
        // Works on a copy, so the list passed in is unchanged. An out-of-range from throws
        // IndexOutOfBoundsException; a negative to clamps to 0, so move([a, b, c], 2, -1) gives
        // [c, a, b].
        ArrayList<String> moved = new ArrayList<>(list);
        String item = moved.remove(from);
        moved.add(RangesKt.coerceIn(to, 0, moved.size()), item);
        return moved;
    }
}
