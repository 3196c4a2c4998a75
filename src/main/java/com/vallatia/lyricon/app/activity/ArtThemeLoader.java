/*
 * Loads an art theme pack by id. It reads theme.json and nodes.json, builds the metadata and
 * palette, decodes the background and the node images, and caches the result per id. Each file is
 * looked up first in the APK assets under themes/<id>/ and then at the same path under the app's
 * files directory. load is the entry point and read does the parsing, with any failure cached as
 * null. invalidate drops one cached entry and bumps a Compose state counter, so UI that reads
 * getRevision recomposes and loads again.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ArtThemeLoader {
   public static final int $stable = 8;
   public static final ArtThemeLoader INSTANCE = new ArtThemeLoader();
   /**
    * Maps a theme id to its loaded pack. A key present with a null value records a failed load,
    * which load keeps returning without retrying until invalidate removes it.
    */
   private static final HashMap<String, ArtThemePack> cache = new HashMap<>();
   /**
    * Held as snapshot state rather than a plain int, so Compose code that reads getRevision is
    * recomposed when invalidate increments it.
    */
   private static final MutableState<Integer> revision$delegate = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());

   private ArtThemeLoader() {
   }

   /**
    * Parses "#RRGGBB" or "#AARRGGBB" into an ARGB value shifted into the high 32 bits; the leading
    * # is optional and surrounding whitespace is trimmed. The fallback gets the same shift, so
    * every return has one layout. Example: " #FF8800 " trims to "FF8800", which has six digits,
    * parses to 0xFF8800, gains alpha to become 0xFFFF8800, and is then shifted left by 32.
    */
   private final long colorOf_WaAFU9c(String text, long fallback) {
      String trimmed = StringsKt.trim((CharSequence) (text == null ? "" : text)).toString();
      if(trimmed.length() == 0) {
         // Null, empty or whitespace-only text yields the fallback.
         return fallback << 32;
      }

      Object value;
      try {
         String hex = StringsKt.removePrefix(trimmed, (CharSequence) "#");
         int length = hex.length();
         long argb;
         // Only six- or eight-digit forms are accepted. "#FFF" has three digits and yields the
         // fallback without being parsed.
         if(length != 6) {
            if(length != 8) {
               return fallback << 32;
            }
            CharsKt.checkRadix(16);
            // Eight digits carry their own alpha, so "80FF8800" keeps alpha 0x80.
            argb = Long.parseLong(hex, 16);
         } else {
            CharsKt.checkRadix(16);
            // #RRGGBB gets an opaque alpha
            argb = Long.parseLong(hex, 16) | 0xff000000L;
         }
         value = argb << 32;
      } catch (Throwable e) {
         // Non-hex characters make parseLong throw. The failure is replaced by the fallback below
         // rather than propagated.
         value = ResultKt.createFailure(e);
      }

      long fallbackColor = fallback << 32;
      if(value instanceof Result.Failure) {
         value = fallbackColor;
      }

      return (Long) value;
   }

   /**
    * Returns the decoded bitmap or null and does not throw. An asset that is missing or fails to
    * open is caught and treated like an undecodable one.
    */
   private final Bitmap decode(Context context, String themeId, String fileName) {
      Object value;
      try {
         InputStream stream = context.getAssets().open("themes/" + themeId + "/" + fileName);
         try {
            // decodeStream returns null for data it cannot decode, which also sends the lookup on
            // to the files directory.
            value = BitmapFactory.decodeStream(stream);
         } catch (Throwable e) {
            CloseableKt.closeFinally(stream, e);
            throw e;
         }
         CloseableKt.closeFinally(stream, null);
      } catch (Throwable e) {
         value = ResultKt.createFailure(e);
      }

      Bitmap bitmap;
      if(value instanceof Result.Failure) {
         bitmap = null;
      } else {
         bitmap = (Bitmap)value;
      }

      if(bitmap != null) {
         return bitmap;
      } else {
         // Fall back to themes imported into the app's files directory
         File file = new File(context.getFilesDir(), "themes/" + themeId + "/" + fileName);
         if(file.isFile()) {
            // decodeFile can also return null, so a file that exists but cannot be decoded still
            // yields null.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
         } else {
            return null;
         }
      }
   }

   private final ArtPalette parsePalette(JSONObject o) {
      // Any key missing from the palette object, or a missing object, falls back to a built-in
      // default. optString returns an empty string for an absent key, which colorOf treats as
      // blank. The two alpha values default to 0.58 and 0.26.
      return ArtPalette.of(this.colorOf_WaAFU9c(o != null ? o.optString("cardBg") : null, 4279374879L), o != null ? (float)o.optDouble("cardBgAlpha", 0.58D) : 0.58F, this.colorOf_WaAFU9c(o != null ? o.optString("cardBorder") : null, 4285563135L), o != null ? (float)o.optDouble("cardBorderAlpha", 0.26D) : 0.26F, this.colorOf_WaAFU9c(o != null ? o.optString("accent") : null, 4282219519L), this.colorOf_WaAFU9c(o != null ? o.optString("textPrimary") : null, 4293849855L), this.colorOf_WaAFU9c(o != null ? o.optString("textSecondary") : null, 4287996096L), this.colorOf_WaAFU9c(o != null ? o.optString("islandBg") : null, 4278716948L), this.colorOf_WaAFU9c(o != null ? o.optString("islandLyric") : null, 4293521151L));
   }

   /**
    * Throws when a required piece is missing: theme.json, nodes.json, the background bitmap or the
    * nodes array. Optional fields take defaults. The caller load turns every thrown exception into
    * a null result.
    */
   private final ArtThemePack read(Context context, String themeId) throws IOException, JSONException {
      String themeJson = this.readText(context, themeId, "theme.json");
      if(themeJson == null) {
         throw new IllegalStateException("theme.json 缺失");
      } else {
         String nodesJson = this.readText(context, themeId, "nodes.json");
         if(nodesJson == null) {
            throw new IllegalStateException("nodes.json 缺失");
         } else {
            JSONObject o = new JSONObject(themeJson);
            JSONArray canvasArr = o.optJSONArray("canvas");
            float canvasW;
            // canvas is an optional [width, height] array. An absent array or a non-numeric entry
            // defaults to 1080 by 1920.
            if(canvasArr != null) {
               canvasW = (float)canvasArr.optDouble(0, 1080.0D);
            } else {
               canvasW = 1080.0F;
            }

            float canvasH;
            if(canvasArr != null) {
               canvasH = (float)canvasArr.optDouble(1, 1920.0D);
            } else {
               canvasH = 1920.0F;
            }

            boolean dark = o.optBoolean("dark", true);
            JSONObject bg = o.optJSONObject("bg");
            String bgFile;
            // bg holds one file name per mode, and the key matching dark is tried first. Example:
            // dark false with bg {"dark":"night.webp"} gives a blank "light" value, so the branch
            // below falls back to "night.webp".
            if(bg != null) {
               bgFile = bg.optString(dark?"dark":"light");
            } else {
               bgFile = null;
            }

            String bgName = bgFile;
            if(bgFile == null) {
               bgName = "";
            }

            bgFile = bgName;
            if(StringsKt.isBlank(bgName)) {
               if(bg != null) {
                  bgFile = bg.optString("dark");
               } else {
                  bgFile = null;
               }

               if(bgFile != null) {
                  bgName = bgFile;
               }

               bgFile = bgName;
            }

            String bgPath = bgFile;
            // With no usable bg entry at all, the background defaults to bg_dark.webp.
            if(StringsKt.isBlank(bgFile)) {
               bgPath = "bg_dark.webp";
            }

            // id and name fall back to the folder id when blank, and assetDir falls back to
            // "assets".
            String id = o.optString("id");
            if(StringsKt.isBlank(id)) {
               id = themeId;
            }

            String name = o.optString("name");
            if(StringsKt.isBlank(name)) {
               name = themeId;
            }

            String desc = o.optString("desc");
            String assetDir = o.optString("assetDir");
            if(StringsKt.isBlank(assetDir)) {
               assetDir = "assets";
            }

            ArtPalette palette = this.parsePalette(o.optJSONObject("palette"));
            // fit defaults to "width" when blank.
            String fit = o.optString("fit");
            if(StringsKt.isBlank(fit)) {
               fit = "width";
            }

            ArtMeta meta = new ArtMeta(id, name, desc, dark, canvasW, canvasH, bgPath, assetDir, palette, fit);
            // The background is looked up directly under the theme folder, not under assetDir, and
            // if it is missing the whole load fails.
            Bitmap background = this.decode(context, themeId, bgPath);
            if(background == null) {
               throw new IllegalStateException(("底图缺失：" + bgPath).toString());
            } else {
               JSONArray arr = (new JSONObject(nodesJson)).optJSONArray("nodes");
               if(arr == null) {
                  throw new IllegalStateException("nodes 为空");
               } else {
                  ArrayList<ArtNode> nodes = new ArrayList<>(arr.length());
                  int count = arr.length();

                  for(int i = 0; i < count; ++i) {
                     JSONObject obj = arr.optJSONObject(i);
                     if(obj != null) {
                        // A node without a rect array or without a non-blank type is skipped
                        // silently, so the node list can be shorter than the JSON array.
                        JSONArray raw = obj.optJSONArray("rect");
                        if(raw != null) {
                           float[] rect = new float[4];

                           // Rect values are fractions of the canvas, clamped to [0, 1]
                           for(int j = 0; j < rect.length; ++j) {
                              // A rect with fewer than four numbers, or with non-numeric ones,
                              // gets 0 in those slots, and 1.4 becomes 1.
                              rect[j] = RangesKt.coerceIn((float)raw.optDouble(j, 0.0D), 0.0F, 1.0F);
                           }

                           String type = obj.optString("type");
                           if(!StringsKt.isBlank(type)) {
                              // The whole node JSON is kept as props, so renderers can read
                              // type-specific fields such as src.
                              nodes.add(new ArtNode(type, rect, obj));
                           }
                        }
                     }
                  }

                  // Images are decoded once per distinct src, even when several nodes share it.
                  HashMap<String, Bitmap> bit = new HashMap<>();
                  Iterator<ArtNode> iterator = nodes.iterator();

                  while(iterator.hasNext()) {
                     ArtNode node = iterator.next();
                     String src = node.getProps().optString("src");
                     if(StringsKt.isBlank(src) || bit.containsKey(src)) {
                        continue;
                     }

                     // assetDir/src is tried before src relative to the theme folder. A src found
                     // in neither place is left out of the map, so consumers must handle a node
                     // with no bitmap.
                     Bitmap fromAssetDir = this.decode(context, themeId, meta.getAssetDir() + "/" + src);
                     if(fromAssetDir != null) {
                        bit.put(src, fromAssetDir);
                     } else {
                        Bitmap direct = this.decode(context, themeId, src);
                        if(direct != null) {
                           bit.put(src, direct);
                        }
                     }
                  }

                  return new ArtThemePack(meta, nodes, background, bit);
               }
            }
         }
      }
   }

   /**
    * Uses the same asset-then-files lookup as decode, read as text with charset Charsets.UTF_8. Returns null
    * only when neither copy can be read.
    */
   private final String readText(Context context, String themeId, String fileName) throws IOException {
      Object value;
      try {
         InputStream stream = context.getAssets().open("themes/" + themeId + "/" + fileName);
         try {
            byte[] bytes = ByteStreamsKt.readBytes(stream);
            value = new String(bytes, Charsets.UTF_8);
         } catch (Throwable e) {
            CloseableKt.closeFinally(stream, e);
            throw e;
         }
         stream.close();
      } catch (Throwable e) {
         value = ResultKt.createFailure(e);
      }

      String text;
      if(value instanceof Result.Failure) {
         text = null;
      } else {
         text = (String)value;
      }

      if(text != null) {
         return text;
      } else {
         File file = new File(context.getFilesDir(), "themes/" + themeId + "/" + fileName);
         if(file.isFile()) {
            // Unlike the asset attempt, a read error on an existing file is not caught here and
            // propagates to the caller.
            return FilesKt.readText(file, Charsets.UTF_8);
         } else {
            return null;
         }
      }
   }

   private final void setRevision(int value) {
      revision$delegate.setValue(value);
   }

   /**
    * Checks only that theme.json exists, in assets and then in the files directory. It neither
    * validates nor loads the theme, so load can still return null for an id that exists.
    */
   public final boolean exists(Context context, String themeId) {
      Object value;
      try {
         context.getAssets().open("themes/" + themeId + "/theme.json").close();
         value = Unit.INSTANCE;
      } catch (Throwable e) {
         value = ResultKt.createFailure(e);
      }

      if(!(value instanceof Result.Failure)) {
         return true;
      }

      return (new File(context.getFilesDir(), "themes/" + themeId + "/theme.json")).isFile();
   }

   public final int getRevision() {
      return ((Number)revision$delegate.getValue()).intValue();
   }

   /**
    * Call this after a theme's files change or the theme is selected, so the next load rereads it
    * instead of returning a stale or failed cached result.
    */
   public final void invalidate(String themeId) {
      cache.remove(themeId);
      this.setRevision(this.getRevision() + 1);
   }

   /**
    * Returns the cached pack, which may be null, or reads the pack and caches it. It does not
    * throw, because read failures of any kind become null.
    */
   public final ArtThemePack load(Context context, String themeId) {
      if(cache.containsKey(themeId)) {
         return cache.get(themeId);
      } else {
         Object result;
         try {
            result = this.read(context, themeId);
         } catch (Throwable e) {
            result = ResultKt.createFailure(e);
         }

         ArtThemePack pack;
         if(result instanceof Result.Failure) {
            pack = null;
         } else {
            pack = (ArtThemePack)result;
         }

         // Failed loads are cached as null until invalidated
         cache.put(themeId, pack);
         return pack;
      }
   }
}
