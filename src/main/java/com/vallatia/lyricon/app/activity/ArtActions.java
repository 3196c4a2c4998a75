package com.vallatia.lyricon.app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds twelve actions and dispatches them by string id in run. Each getter returns the same
 * stored instance.
 */
final class ArtActions {
   private final Function0<Unit> axis;
   private final Function0<Unit> superIsland;
   private final Function0<Unit> statusBarLyric;
   private final Function0<Unit> lyricSource;
   private final Function0<Unit> store;
   private final Function0<Unit> advanced;
   private final Function0<Unit> records;
   private final Function0<Unit> about;
   private final Function0<Unit> refresh;
   private final Function0<Unit> prev;
   private final Function0<Unit> next;
   private final Function0<Unit> playPause;

   /**
    * All twelve are stored as given. Nothing here checks them for null, so a null argument only
    * fails when run reaches it.
    */
   public ArtActions(Function0<Unit> axis, Function0<Unit> superIsland, Function0<Unit> statusBarLyric, Function0<Unit> lyricSource, Function0<Unit> store, Function0<Unit> advanced, Function0<Unit> records, Function0<Unit> about, Function0<Unit> refresh, Function0<Unit> prev, Function0<Unit> next, Function0<Unit> playPause) {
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

   public final Function0<Unit> getAbout() {
      return this.about;
   }

   public final Function0<Unit> getAdvanced() {
      return this.advanced;
   }

   public final Function0<Unit> getAxis() {
      return this.axis;
   }

   public final Function0<Unit> getLyricSource() {
      return this.lyricSource;
   }

   public final Function0<Unit> getNext() {
      return this.next;
   }

   public final Function0<Unit> getPlayPause() {
      return this.playPause;
   }

   public final Function0<Unit> getPrev() {
      return this.prev;
   }

   public final Function0<Unit> getRecords() {
      return this.records;
   }

   public final Function0<Unit> getRefresh() {
      return this.refresh;
   }

   public final Function0<Unit> getStatusBarLyric() {
      return this.statusBarLyric;
   }

   public final Function0<Unit> getStore() {
      return this.store;
   }

   public final Function0<Unit> getSuperIsland() {
      return this.superIsland;
   }

   /**
    * Runs exactly one action per call. An id that matches no case does nothing, and a null id
    * throws NullPointerException from the string switch. Ids are case-sensitive and must match
    * these literals exactly.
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
