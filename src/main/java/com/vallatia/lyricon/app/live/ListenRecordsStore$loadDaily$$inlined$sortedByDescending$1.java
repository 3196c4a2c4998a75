package com.vallatia.lyricon.app.live;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ListenRecordsStore$loadDaily$$inlined$sortedByDescending$1<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // The arguments are swapped, right before left, which reverses compareValues' order to sort in
        // descending order.
        return ComparisonsKt.compareValues(((DailyStat) right).getDay(), ((DailyStat) left).getDay());
    }
}
