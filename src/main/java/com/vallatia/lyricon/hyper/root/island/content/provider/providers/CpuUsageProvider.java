/*
 * Reports whole-device CPU load as text by sampling the first line of /proc/stat and comparing it
 * with the previous sample kept in the fields. createView and update each take a sample, and
 * update then starts a main-thread loop that samples again every 2 s. Because every call moves the
 * baseline, a percentage covers the time since whichever call came last. destroy stops the loop
 * and drops the baseline, so the next reading shows the placeholder again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class CpuUsageProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * False until a first sample has been stored; destroy resets it.
     */
    private boolean hasLastSample;
    private long lastIdle;
    private long lastTotal;

    @Override
    public View createView(Context context, ContentProviderConfig config, String key) {
        TextView view = HashUtils.newTextView(context, config, key, context);
        ComposerHelpers.setupText(view, getCpuUsage(), config, -1, 16);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String key) {
        ComposerHelpers.checkArgs(view, config, key);
        if (view instanceof TextView) {
            ((TextView) view).setText(getCpuUsage());
            // Cancels the previous chain so that repeated update calls leave a single 2 s loop
            // running.
            if (runnable != null) handler.removeCallbacks(runnable);
            Runnable next = () -> {
                ((TextView) view).setText(getCpuUsage());
                // Reschedules whatever the field holds rather than this lambda itself, so the
                // chain follows the latest runnable.
                handler.postDelayed(runnable, 2000L);
            };
            runnable = next;
            handler.postDelayed(next, 2000L);
        }
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
        hasLastSample = false;
    }

    private String getCpuUsage() {
        try {
            RandomAccessFile raf = new RandomAccessFile("/proc/stat", "r");
            String line = raf.readLine();
            raf.close();
            // Split the aggregate "cpu" line on whitespace
            Pattern pattern = Pattern.compile("\\s+");
            Matcher matcher = pattern.matcher(line);
            List<String> parts;
            // With no whitespace at all the line stays whole, the drop below leaves nothing, and
            // get(3) throws, which gives "CPU ?".
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(line);
            } else {
                ArrayList<String> pieces = new ArrayList<>(10);
                int start = 0;
                // Splits by hand: "cpu 10 20 30 40" becomes cpu, 10, 20, 30, 40; after the label
                // is dropped, idle is 40 and total is 100.
                do {
                    pieces.add(line.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                pieces.add(line.subSequence(start, line.length()).toString());
                parts = pieces;
            }
            Iterable<String> input = CollectionsKt.drop(parts, 1);
            ArrayList<Long> out = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(input, 10));
            for (String part : input) {
                out.add(Long.parseLong(part));
            }
            List<Long> fields = out;
            // The fourth value is the idle time
            long idle = fields.get(3);
            long total = 0;
            for (Long val : fields) total += val;
            // The first sample has nothing to compare with, so it only stores the baseline.
            if (!hasLastSample) {
                lastIdle = idle;
                lastTotal = total;
                hasLastSample = true;
                return "CPU --%";
            }
            long diffIdle = idle - lastIdle;
            long diffTotal = total - lastTotal;
            lastIdle = idle;
            lastTotal = total;
            // Guards the division when no time has passed between two samples.
            if (diffTotal <= 0) return "CPU 0%";
            // Busy share is 100 minus the idle share, using integer division: idle rising by 150
            // out of a total rise of 1000 gives 100 - 15 = 85, so "CPU 85%".
            return "CPU " + (100L - diffIdle * 100L / diffTotal) + "%";
        } catch (Exception e) {
            return "CPU ?";
        }
    }
}
