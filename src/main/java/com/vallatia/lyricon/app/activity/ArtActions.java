/*
 * Bundles twelve no-argument callbacks, one per named action, and lets a caller fire one of them
 * by its string id. The constructor sets every callback once. The getters return those same
 * instances, and run picks the matching one and invokes it. A caller can therefore name an action
 * in data, such as a theme node, instead of holding the callback itself.
 */
package com.vallatia.lyricon.app.activity;

import kotlin.jvm.functions.Function0;

final class ArtActions {
   private final Function0 axis;
   private final Function0 superIsland;
   private final Function0 statusBarLyric;
   private final Function0 lyricSource;
   private final Function0 store;
   private final Function0 advanced;
   private final Function0 records;
   private final Function0 about;
   private final Function0 refresh;
   private final Function0 prev;
   private final Function0 next;
   private final Function0 playPause;

   /**
    * All twelve parameters share the type Function0, so swapping two of them still compiles but
    * wires the wrong action to an id.
    */
   public ArtActions(Function0 axis, Function0 superIsland, Function0 statusBarLyric, Function0 lyricSource, Function0 store, Function0 advanced, Function0 records, Function0 about, Function0 refresh, Function0 prev, Function0 next, Function0 playPause) {
      this.axis = axis;
      this.superIsland = superIsland;
      this.statusBarLyric = statusBarLyric;
      this.lyricSource = lyricSource;
      this.store = store;
      this.advanced = advanced;
      this.records = records;
      this.about = about;
      this.refresh = refresh;
      this.prev = prev;
      this.next = next;
      this.playPause = playPause;
   }

   public final Function0 getAbout() {
      return this.about;
   }

   public final Function0 getAdvanced() {
      return this.advanced;
   }

   public final Function0 getAxis() {
      return this.axis;
   }

   public final Function0 getLyricSource() {
      return this.lyricSource;
   }

   public final Function0 getNext() {
      return this.next;
   }

   public final Function0 getPlayPause() {
      return this.playPause;
   }

   public final Function0 getPrev() {
      return this.prev;
   }

   public final Function0 getRecords() {
      return this.records;
   }

   public final Function0 getRefresh() {
      return this.refresh;
   }

   public final Function0 getStatusBarLyric() {
      return this.statusBarLyric;
   }

   public final Function0 getStore() {
      return this.store;
   }

   public final Function0 getSuperIsland() {
      return this.superIsland;
   }

   /**
    * Matches id exactly and case-sensitively against the twelve action names and invokes only that
    * callback. An id that matches none, such as "Next", does nothing. A null id throws
    * NullPointerException, because a Java switch on a String dereferences it.
    */
   public final void run(String id) {
      switch (id) {
         case "prev":
            this.prev.invoke();
            break;
         case "next":
            this.next.invoke();
            break;
         case "axis":
            this.axis.invoke();
            break;
         case "superIsland":
            this.superIsland.invoke();
            break;
         case "statusBarLyric":
            this.statusBarLyric.invoke();
            break;
         case "lyricSource":
            this.lyricSource.invoke();
            break;
         case "records":
            this.records.invoke();
            break;
         case "store":
            this.store.invoke();
            break;
         case "advanced":
            this.advanced.invoke();
            break;
         case "about":
            this.about.invoke();
            break;
         case "refresh":
            this.refresh.invoke();
            break;
         case "playPause":
            this.playPause.invoke();
      }
   }
}
