package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import unnamed.CollectionSort;
import unnamed.CommonHelpers;
import unnamed.Failure;
import unnamed.FailureFactory;
import unnamed.IntRangeIterator;
import unnamed.ItemRange;
import unnamed.MathUtils;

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
        // With nothing saved, the given list itself is returned.
        if (raw == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(raw);
            ItemRange indices = MathUtils.until(0, array.length());
            ArrayList savedOrder = new ArrayList(CommonHelpers.collectionSizeOrDefault(indices, 10));
            IntRangeIterator indexIterator = (IntRangeIterator) indices.iterator();
            while (indexIterator.hasNext) {
                savedOrder.add(array.getString(indexIterator.nextInt()));
            }
            ArrayList known = new ArrayList();
            Iterator savedIterator = savedOrder.iterator();
            while (savedIterator.hasNext()) {
                Object next = savedIterator.next();
                // Saved names that are not current sections are dropped. Duplicates in the saved
                // array are kept.
                if (list.contains((String) next)) {
                    known.add(next);
                }
            }
            List sorted = CollectionSort.toList(known);
            ArrayList missing = new ArrayList();
            Iterator sectionIterator = list.iterator();
            while (sectionIterator.hasNext()) {
                String section = (String) sectionIterator.next();
                // Example: list [a, b, c] with saved ["c", "x", "a"] gives [b, c, a].
                if (!sorted.contains(section)) {
                    missing.add(section);
                }
            }
            result = CollectionSort.plus((List) missing, (Iterable) sorted);
        } catch (Throwable e) {
            result = FailureFactory.createFailure(e);
        }
        return (List) (!(result instanceof Failure) ? result : list);
    }

    public final void write(Context context, String key, List<String> list) {
        context.getClass();
        key.getClass();
        list.getClass();
        JSONArray array = new JSONArray();
        // Stored as a JSON string array in list order, for example ["a","b"].
        for (String section : list) {
            array.put(section);
        }
        Log.i("LyriconPrefsWrite", "SectionOrder.write key=" + key + " order=" + list);
        // Same file that LocalPrefsBridge uses. apply() persists asynchronously.
        context.getSharedPreferences("com.example.lyricon_preferences", 0).edit().putString(key, array.toString()).apply();
        Log.i("LyriconPrefsWrite", "SectionOrder.write applied key=" + key);
    }
}
