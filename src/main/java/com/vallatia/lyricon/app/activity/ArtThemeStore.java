/*
 * Tracks which imported art theme is selected. The theme folders under the app's files directory
 * are the source of truth, and one shared-preferences key holds the choice. list scans those
 * folders, and currentId and currentName resolve the saved choice against them. setCurrent and
 * remove keep the preference, the home skin and ArtThemeLoader's cache in step.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ArtThemeStore {
   public static final int $stable = 0;
   public static final ArtThemeStore INSTANCE = new ArtThemeStore();
   public static final String KEY = "pref_art_theme_id";

   private ArtThemeStore() {
   }

   private final SharedPreferences prefs(Context ctx) {
      // Mode 0 is MODE_PRIVATE. Every read and write of the selected id goes through this one
      // file.
      return ctx.getSharedPreferences("com.example.lyricon_preferences", 0);
   }

   /**
    * Returns null only when no theme is installed. Otherwise, a saved id that no longer matches an
    * installed folder is ignored, not cleared, and the first theme in name order is used.
    */
   public final String currentId(Context ctx) {
      List<ImportedTheme> list = this.list(ctx);
      if(list.isEmpty()) {
         return null;
      } else {
         String saved = this.prefs(ctx).getString("pref_art_theme_id", (String)null);
         // Keep the saved id only while that theme is still installed
         if(saved != null && !list.isEmpty()) {
            Iterator<ImportedTheme> iterator = list.iterator();

            while(iterator.hasNext()) {
               if(Intrinsics.areEqual(iterator.next().getId(), saved)) {
                  return saved;
               }
            }
         }

         return ((ImportedTheme)CollectionsKt.first(list)).getId();
      }
   }

   /**
    * Returns a fixed label when nothing is installed, and otherwise the selected theme's display
    * name. It scans the folders again, on top of the scan inside currentId.
    */
   public final String currentName(Context ctx) {
      String id = this.currentId(ctx);
      if(id == null) {
         return "艺术主题";
      } else {
         Iterator<ImportedTheme> iterator = this.list(ctx).iterator();
         ImportedTheme match = null;

         while(iterator.hasNext()) {
            ImportedTheme theme = iterator.next();
            if(Intrinsics.areEqual(theme.getId(), id)) {
               match = theme;
               break;
            }
         }

         String name;
         if(match != null) {
            name = match.getName();
         } else {
            name = null;
         }

         if(name != null) {
            id = name;
         }

         return id;
      }
   }

   /**
    * Each subdirectory that holds a theme.json becomes one entry, and the folder name is its id.
    * The display name comes from the JSON "name" field and falls back to the folder name when
    * blank or when the file cannot be read or parsed. Example: folder neon with {"name":""} is
    * listed with id neon and name neon.
    */
   public final List<ImportedTheme> list(Context ctx) {
      File[] files = (new File(ctx.getFilesDir(), "themes")).listFiles();
      if(files != null) {
         ArrayList<File> themeDirs = new ArrayList<>();

         for(File file : files) {
            if(file.isDirectory() && (new File(file, "theme.json")).isFile()) {
               themeDirs.add(file);
            }
         }

         ArrayList<ImportedTheme> themes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(themeDirs, 10));
         int size = themeDirs.size();

         for(int i = 0; i < size; ++i) {
            File dir = themeDirs.get(i);
            Object value;
            try {
               value = (new JSONObject(FilesKt.readText(new File(dir, "theme.json"), Charsets.UTF_8))).optString("name");
            } catch (Throwable e) {
               value = ResultKt.createFailure(e);
            }

            if(value instanceof Result.Failure) {
               value = "";
            }

            String name = (String)value;
            String dirName = dir.getName();
            String displayName = name;
            if(StringsKt.isBlank(name)) {
               displayName = dir.getName();
            }

            themes.add(new ImportedTheme(dirName, displayName));
         }

         return CollectionsKt.sortedWith(themes, new ArtThemeStore$list$$inlined$sortedBy$1<>());
      } else {
         return CollectionsKt.emptyList();
      }
   }

   public final boolean remove(Context ctx, String id) {
      // The preference is cleared only after a successful uninstall and only when the removed
      // theme was the selected one. currentId then falls back to the first remaining theme.
      boolean ok = ArtThemeImporter.INSTANCE.uninstall(ctx, id);
      if(ok && Intrinsics.areEqual(this.prefs(ctx).getString("pref_art_theme_id", (String)null), id)) {
         this.prefs(ctx).edit().remove("pref_art_theme_id").apply();
      }

      return ok;
   }

   public final void setCurrent(Context ctx, String id) {
      // Besides saving the id, this switches the home skin to the art dark skin and drops the
      // loader's cache entry for the id. Dropping the entry also bumps the loader's revision, so
      // Compose UI reloads the theme.
      this.prefs(ctx).edit().putString("pref_art_theme_id", id).apply();
      HomeSkins.INSTANCE.write(ctx, HomeSkins.INSTANCE.getArtDark().getId());
      ArtThemeLoader.INSTANCE.invalidate(id);
   }
}
