/*
 * Records uncaught exceptions as text files in a "crash" folder under the app's files directory,
 * and lets the app list, read and clear them. install sets a CrashHandler as the process default
 * handler once, giving it the previous default handler and the application context.
 * onUncaughtException writes a log through write, then passes the crash to that previous handler.
 * write names each file by a timestamp to the second and calls trim, so only the 20 most recently
 * modified files remain. list sorts the files newest first, and clearAll and latestText build on
 * it.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.invoke.VarHandle;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import unnamed.CrashHandler;

public final class CrashLogger {
    public static final CrashLogger INSTANCE;
    public static final int $stable;
    private static final String DIR_NAME = "crash";
    private static final int MAX_FILES = 20;
    /**
     * Set by the first install, so later calls return without replacing the handler; volatile so
     * every thread sees the flag.
     */
    private static volatile boolean installed;

    private CrashLogger() {
    }

    static {
        CrashLogger crashLogger = new CrashLogger();
        INSTANCE = crashLogger;
        $stable = 8;
    }

    // Called by the installed CrashHandler for every uncaught exception.
    public static void onUncaughtException(Thread.UncaughtExceptionHandler previousHandler, Context context,
            Thread thread, Throwable throwable) {
        install$lambda$0(previousHandler, context, thread, throwable);
    }

    /**
     * Each step is guarded on its own: a null argument or a failed write is caught and dropped, so
     * the previous handler still gets the crash. An exception thrown by that handler is dropped
     * too.
     */
    private static final void install$lambda$0(Thread.UncaughtExceptionHandler previousHandler, Context context,
            Thread thread, Throwable throwable) {
        CrashLogger logger = INSTANCE;
        try {
            // getClass on a null argument throws NullPointerException, which the catch below
            // absorbs.
            context.getClass();
            thread.getClass();
            throwable.getClass();
            logger.write(context, thread, throwable);
        } catch (Throwable writeError) {
            ResultKt.createFailure(writeError);
        }
        // Hand the crash on to the handler that was installed before ours.
        if (previousHandler != null) {
            try {
                previousHandler.uncaughtException(thread, throwable);
            } catch (Throwable handlerError) {
                ResultKt.createFailure(handlerError);
            }
        }
    }

    // Keeps only the newest MAX_FILES crash logs.
    private final void trim(File crashDir) {
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // deleted.
        File[] files = crashDir.listFiles();
        if (files != null) {
            ArrayList<File> crashFiles = new ArrayList<>();
            for (File file : files) {
                if (file.isFile()) {
                    crashFiles.add(file);
                }
            }
            // Sorts newest first, skips the first MAX_FILES and deletes the rest: with 23 files,
            // the 3 oldest go. A delete that fails is ignored.
            for (File staleFile : (List<File>) CollectionsKt.drop(
                    CollectionsKt.sortedWith(crashFiles, new CrashLogger$trim$$inlined$sortedByDescending$1<>()), MAX_FILES)) {
                try {
                    staleFile.delete();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            }
        }
    }

    /**
     * Builds "versionName (versionCode)", for example "1.4 (12)". Any failure, such as no package
     * entry, gives "unknown".
     */
    private final String versionOf(Context context) {
        Object result;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long longVersionCode = packageInfo.getLongVersionCode();
            result = packageInfo.versionName + " (" + longVersionCode + ")";
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (String) (result instanceof Result.Failure ? "unknown" : result);
    }

    private final void write(Context context, Thread thread, Throwable throwable) {
        File crashDir = dir(context);
        // mkdirs creates the folder on the first crash. Its result is not checked, so a failure
        // surfaces as an exception from writeText.
        crashDir.mkdirs();
        // Timestamp to the second in the default time zone: a second crash within the same second
        // gets the same name and replaces that file.
        String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(crashDir, "crash-" + timestamp + ".txt");
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        // Header lines with time, thread, app version and device, then a blank line, then the full
        // stack trace.
        FilesKt.writeText(file, "time=" + timestamp + "\nthread=" + thread.getName() + " (id=" + thread.getId()
                + ")\nversion=" + INSTANCE.versionOf(context) + "\ndevice=" + Build.MANUFACTURER + " " + Build.MODEL
                + " / API " + Build.VERSION.SDK_INT + "\n\n" + writer.toString(), Charsets.UTF_8);
        // Trimming after the write counts the new file toward the limit; as the newest, it is
        // always kept.
        trim(crashDir);
    }

    public final File dir(Context context) {
        context.getClass();
        return new File(context.getApplicationContext().getFilesDir(), DIR_NAME);
    }

    public final void install(Context context) {
        context.getClass();
        if (installed) {
            return;
        }
        installed = true;
        // The handler keeps the application context rather than the context passed in.
        Context applicationContext = context.getApplicationContext();
        // Captured before the replacement, so the crash can be passed on to whatever handled it
        // before.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler handler = new CrashHandler();
        handler.previousHandler = previousHandler;
        handler.context = applicationContext;
        // Orders the two field stores before the handler is published, so a thread that receives
        // the handler sees both fields set.
        VarHandle.storeStoreFence();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    // Crash log files, newest first.
    public final List<File> list(Context context) {
        context.getClass();
        // A missing folder gives null and so an empty list; only regular files are returned.
        File[] files = dir(context).listFiles();
        if (files != null) {
            Collection<File> crashFiles = new ArrayList<>();
            for (File file : files) {
                if (file.isFile()) {
                    crashFiles.add(file);
                }
            }
            return CollectionsKt.sortedWith(crashFiles, new CrashLogger$list$$inlined$sortedByDescending$1<>());
        }
        return CollectionsKt.emptyList();
    }

    public final void clearAll(Context context) {
        context.getClass();
        try {
            // An exception stops the loop, leaving the later files, and is dropped. A delete that
            // just returns false does not stop it.
            Iterator iterator = list(context).iterator();
            while (iterator.hasNext()) {
                ((File) iterator.next()).delete();
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    public final String latestText(Context context) {
        Object result;
        context.getClass();
        try {
            File file = (File) CollectionsKt.firstOrNull(list(context));
            // Only the newest file is read, and only if it is at most 2,000,000 bytes. No file, a
            // larger file or a read failure all give null.
            if (file != null && file.length() <= 2000000L) {
                result = FilesKt.readText(file, Charsets.UTF_8);
            } else {
                result = null;
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (String) (!(result instanceof Result.Failure) ? result : null);
    }
}
