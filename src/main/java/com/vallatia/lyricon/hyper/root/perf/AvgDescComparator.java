/*
 * Compares map entries holding HookPerfMonitor.Stat values by their average, with the arguments
 * swapped so larger averages sort first.
 */
package com.vallatia.lyricon.hyper.root.perf;

import java.util.Comparator;
import java.util.Map;

// Orders hook entries by average duration, highest first.
public final class AvgDescComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      Long bAvg = Long.valueOf(((HookPerfMonitor.Stat)((Map.Entry)b).getValue()).avgNs());
      return bAvg.compareTo(((HookPerfMonitor.Stat)((Map.Entry)a).getValue()).avgNs());
   }
}
