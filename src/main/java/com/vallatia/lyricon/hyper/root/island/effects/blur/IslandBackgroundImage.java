/*
 * Loads a background bitmap from a file path stored in SharedPreferences, downscaled by a
 * power-of-two sample size, and returns null whenever the path is blank, the file is missing or
 * unreadable, or reading or decoding fails. One shared INSTANCE serves every caller.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;


public final class IslandBackgroundImage {
    public static final IslandBackgroundImage INSTANCE = new IslandBackgroundImage();

    private IslandBackgroundImage() {
    }

    public final Bitmap load(SharedPreferences prefs, String key) {
        Object stored;
        try {
            // A failed read, for example a non-string value under the key, is turned into a
            // failure marker, then into "", and so ends as null.
            stored = prefs.getString(key, "");
        } catch (Throwable th) {
            stored = ResultKt.createFailure(th);
        }
        String str2 = (String) (stored instanceof Result.Failure ? null : stored);
        if (str2 == null) {
            str2 = "";
        }
        if (StringsKt.isBlank(str2)) {
            return null;
        }
        Object bitmap;
        try {
            File file = new File(str2);
            if (file.exists() && file.canRead()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                int i = 1;
                int max = Math.max(options.outWidth, options.outHeight);
                // Largest power-of-two sample size that keeps the longer side at least 512 px
                while (max / (i * 2) >= 512) {
                    i *= 2;
                }
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = i;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options2);
            } else {
                return null;
            }
        } catch (Throwable th) {
            bitmap = ResultKt.createFailure(th);
        }
        // A decode exception gives null; decodeFile can also return null on its own for data it
        // cannot decode.
        return (Bitmap) (bitmap instanceof Result.Failure ? null : bitmap);
    }
}
