/*
 * Keeps album cover images as files under the app's "covers" directory and returns decoded,
 * downsampled bitmaps of them. Files are named by nameOf, an MD5 hex of "title|artist" plus
 * ".jpg", so a given title and artist always map to the same file. snapshot copies
 * "live_cover.jpg" into that directory when the current NowPlaying cover tag matches the track.
 * bitmap decodes a file through a byte-bounded LRU cache keyed by name and size, and prune deletes
 * files that are not in a kept set. Failures are mostly caught and turned into a null result or a
 * no-op.
 */
package com.vallatia.lyricon.app.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CoverStore {

    public static final CoverStore INSTANCE = new CoverStore();

    private static final String DIR = "covers";

    /**
     * The cache limit is 12,582,912 bytes (12 MiB), since sizeOf returns byte counts; a 300 by 300
     * RGB_565 bitmap takes 180,000 bytes, so about 69 of them fit.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(12582912) {
        @Override
        public int sizeOf(String key, Bitmap bitmap) {
            key.getClass();
            bitmap.getClass();
            return bitmap.getByteCount();
        }
    };
    public static final int $stable = 8;

    private CoverStore() {
    }

    private static File coverDir(Context context) {
        return new File(context.getFilesDir(), DIR);
    }

    public static Bitmap bitmap(Context context, String name, int size) {
        context.getClass();
        name.getClass();
        if (StringsKt.isBlank(name) || size <= 0) {
            return null;
        }
        // The size is part of the key, so one file decoded at two sizes takes two cache entries.
        String cacheKey = name + "@" + size;
        Bitmap bitmap = cache.get(cacheKey);
        if (bitmap != null) {
            return bitmap;
        }
        File file = file(context, name);
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; if that pass
        // throws, the size check below rejects the file.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Largest power-of-two sample size that keeps both sides at least the requested size.
        int sampleSize = 1;
        // For a 1000 by 800 image at size 200, sample 2 gives 500 by 400 and sample 4 gives 250 by
        // 200; sample 8 would give a width of 125, so the loop stops at 4.
        while (true) {
            int nextSample = sampleSize * 2;
            if (options.outWidth / nextSample < size) {
                break;
            }
            if (options.outHeight / nextSample < size) {
                break;
            }
            sampleSize = nextSample;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap decoded = null;
        try {
            decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
        } catch (Throwable e) {
            Object failure = ResultKt.createFailure(e);
            if (failure instanceof Result.Failure) {
                failure = null;
            }
            decoded = (Bitmap) failure;
        }
        if (decoded == null) {
            return null;
        }
        // Only successful decodes are cached, so a missing or broken file is tried again on the
        // next call.
        cache.put(cacheKey, decoded);
        return decoded;
    }

    /**
     * Returns the cover file only when the name is non-blank and the path is a regular file of at
     * least one byte; in any other case it returns null.
     */
    public static File file(Context context, String name) {
        context.getClass();
        name.getClass();
        if (StringsKt.isBlank(name)) {
            return null;
        }
        File file = new File(coverDir(context), name);
        if (!file.isFile() || file.length() <= 0) {
            return null;
        }
        return file;
    }

    /**
     * Builds the 32 hex digits of the MD5 of "title|artist" in UTF-8; snapshot compares the same
     * "title|artist" string with the cover tag.
     */
    public static String nameOf(String title, String artist) {
        try {
            title.getClass();
            artist.getClass();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = (title + "|" + artist).getBytes(Charsets.UTF_8);
            bytes.getClass();
            byte[] digest = md5.digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // With a Byte argument, %02x prints the unsigned value, so a negative byte still
                // gives exactly two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString() + ".jpg";
        } catch (Throwable undeclared) {
            // Checked exceptions from the digest lookup pass out without being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Deletes each regular file in the covers directory whose name is not in keepNames;
     * subdirectories are left alone, and an empty set removes every file.
     */
    public static void prune(Context context, Set<String> keepNames) {
        context.getClass();
        keepNames.getClass();
        try {
            File coverDir = coverDir(context);
            if (coverDir.isDirectory()) {
                File[] files = coverDir.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file.isFile() && !keepNames.contains(file.getName())) {
                        file.delete();
                    }
                }
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Returns the cover file name for the track, or null when the title is blank, when the live
     * cover does not belong to this title and artist, or when the copy fails.
     */
    public static String snapshot(Context context, String title, String artist) {
        context.getClass();
        title.getClass();
        artist.getClass();
        if (StringsKt.isBlank(title)) {
            return null;
        }
        Object read;
        try {
            read = NowPlayingReader.INSTANCE.read(context);
        } catch (Throwable e) {
            read = ResultKt.createFailure(e);
        }
        NowPlaying nowPlaying = (NowPlaying) (read instanceof Result.Failure ? null : read);
        if (nowPlaying == null || !Intrinsics.areEqual(nowPlaying.getCoverTag(), title + "|" + artist)) {
            return null;
        }
        File file = new File(context.getFilesDir(), "live_cover.jpg");
        if (!file.isFile() || file.length() <= 0) {
            return null;
        }
        String coverName = nameOf(title, artist);
        File target = new File(coverDir(context), coverName);
        // copyResult starts as the target. Only a Result.Failure from a failed copy counts as failure.
        Object copyResult = target;
        // An existing non-empty target is reused without copying again.
        if (target.isFile() && target.length() > 0) {
            return coverName;
        }
        File coverDir = coverDir(context);
        if (coverDir.isDirectory() || coverDir.mkdirs()) {
            try {
                File tmp = new File(coverDir, coverName + ".tmp");
                // Copying to a ".tmp" file and then renaming it keeps a half-written copy from
                // ever sitting under the target name.
                FilesKt.copyTo(file, tmp, true, 8192);
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                    throw new IOException("rename failed");
                }
            } catch (Throwable e) {
                copyResult = ResultKt.createFailure(e);
            }
            if (copyResult instanceof Result.Failure) {
                return null;
            }
            return coverName;
        }
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
