package com.vallatia.lyricon.app.activity;

import java.util.Comparator;

import unnamed.gl;

/**
 * Orders imported themes by display name, as compared by gl.r.
 */
public final class ArtThemeStore$list$$inlined$sortedBy$1<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return gl.r(((ImportedTheme)a).getName(), ((ImportedTheme)b).getName());
   }
}
