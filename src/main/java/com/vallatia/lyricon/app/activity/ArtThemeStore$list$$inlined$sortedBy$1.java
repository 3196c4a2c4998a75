package com.vallatia.lyricon.app.activity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders imported themes by display name, as compared by compareValues.
 */
public final class ArtThemeStore$list$$inlined$sortedBy$1<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(((ImportedTheme)a).getName(), ((ImportedTheme)b).getName());
   }
}
