/*
 * Sorts files newest first by lastModified, comparing the second file's time to the first's, so
 * trim can keep the head.
 */
package com.vallatia.lyricon.app.util;

import java.io.File;
import java.util.Comparator;

public final class CrashLogger$trim$$inlined$sortedByDescending$1<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.valueOf(((File) second).lastModified()).compareTo(Long.valueOf(((File) first).lastModified()));
    }
}
