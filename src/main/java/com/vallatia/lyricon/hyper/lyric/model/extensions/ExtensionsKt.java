/*
 * Generic list helpers for lyric models: element-wise deep copy, element-wise normalize, and
 * ordering by start time. Each returns a new list and leaves the input list's order alone.
 */
package com.vallatia.lyricon.hyper.lyric.model.extensions;

import com.vallatia.lyricon.hyper.lyric.model.interfaces.DeepCopyable;
import com.vallatia.lyricon.hyper.lyric.model.interfaces.ILyricTiming;
import com.vallatia.lyricon.hyper.lyric.model.interfaces.Normalize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ExtensionsKt {
    /**
     * Calls deepCopy on each element and keeps the input order; an empty list gives an empty list.
     */
    public static final <T extends DeepCopyable<T>> List<T> deepCopy(List<? extends T> list) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<? extends T> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().deepCopy());
        }
        return arrayList;
    }

    /**
     * Collects each element's own normalize result in order; no elements are dropped or reordered.
     */
    public static final <T extends Normalize<T>> List<T> normalize(List<? extends T> list) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<? extends T> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().normalize());
        }
        return arrayList;
    }

    /**
     * Only sorts by getBegin in ascending order. sortedWith is stable, so words with equal begins
     * keep their input order.
     */
    public static final <T extends ILyricTiming> List<T> normalizeSortByTime(List<? extends T> list) {
        return CollectionsKt.sortedWith(list, new Comparator<T>() {
            @Override
            public final int compare(T obj, T obj2) {
                return Long.valueOf(((ILyricTiming) obj).getBegin()).compareTo(((ILyricTiming) obj2).getBegin());
            }
        });
    }
}
