package com.vallatia.lyricon.app.activity;

import unnamed.dj0;

/**
 * Holds twelve actions and dispatches them by string id in run. Each getter returns the same
 * stored instance.
 */
final class ArtActions {
   private final dj0 axis;
   private final dj0 superIsland;
   private final dj0 statusBarLyric;
   private final dj0 lyricSource;
   private final dj0 store;
   private final dj0 advanced;
   private final dj0 records;
   private final dj0 about;
   private final dj0 refresh;
   private final dj0 prev;
   private final dj0 next;
   private final dj0 playPause;

   /**
    * All twelve are stored as given. Nothing here checks them for null, so a null argument only
    * fails when run reaches it.
    */
   public ArtActions(dj0 axis, dj0 superIsland, dj0 statusBarLyric, dj0 lyricSource, dj0 store, dj0 advanced, dj0 records, dj0 about, dj0 refresh, dj0 prev, dj0 next, dj0 playPause) {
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

   public final dj0 getAbout() {
      return this.about;
   }

   public final dj0 getAdvanced() {
      return this.advanced;
   }

   public final dj0 getAxis() {
      return this.axis;
   }

   public final dj0 getLyricSource() {
      return this.lyricSource;
   }

   public final dj0 getNext() {
      return this.next;
   }

   public final dj0 getPlayPause() {
      return this.playPause;
   }

   public final dj0 getPrev() {
      return this.prev;
   }

   public final dj0 getRecords() {
      return this.records;
   }

   public final dj0 getRefresh() {
      return this.refresh;
   }

   public final dj0 getStatusBarLyric() {
      return this.statusBarLyric;
   }

   public final dj0 getStore() {
      return this.store;
   }

   public final dj0 getSuperIsland() {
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
