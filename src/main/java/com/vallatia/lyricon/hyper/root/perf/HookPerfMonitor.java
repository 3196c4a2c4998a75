/*
 * Collects per-hook timing and frame-pacing statistics in a process-wide singleton and publishes
 * them as JSON to a content provider every five seconds. attach stores the application context,
 * applies the saved enable preference and starts a background handler thread. setEnabled resets
 * all counters and starts or stops both loops. A Choreographer callback measures gaps between
 * vsync timestamps on the main thread, while pushTask posts a snapshot on the background thread.
 * trace and recordSample feed per-hook Stat objects held in a concurrent map keyed by hook name.
 */
package com.vallatia.lyricon.hyper.root.perf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vallatia.lyricon.app.live.LiveStateProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import unnamed.IndexedRunnable;
import kotlin.jvm.functions.Function0;
import kotlin.Result;
import kotlin.Unit;

public final class HookPerfMonitor {
  public static final HookPerfMonitor INSTANCE = new HookPerfMonitor();

  private static final String AUTHORITY = LiveStateProvider.AUTHORITY;
  private static final String KEY_ENABLED = "pref_debug_perf_monitor";
  private static final String METHOD_PUBLISH_PERF = "publish_perf";
  private static final long PUSH_INTERVAL_MS = 5000L;

  private static final int MAX_HOOKS = 32;
  private static final int RECENT_SAMPLES = 64;
  private static final long SLOW_FRAME_MS = 20L;

  /**
   * Written by threads recording samples and read by the push thread building snapshots, hence a
   * concurrent map.
   */
  private static final ConcurrentHashMap<String, Stat> hooks = new ConcurrentHashMap();
  private static volatile Context context;
  private static volatile boolean enabledFlag;

  private static volatile long frames;
  private static volatile long slowFrames;
  private static volatile long slow50;
  private static volatile long slow100;
  private static volatile long maxGapMs;
  private static volatile long lastVsyncNs;
  private static volatile long startedAtMs;
  private static volatile boolean frameLoopOn;

  private static Choreographer choreographer;
  private static Handler pushHandler;

  private static final Choreographer.FrameCallback frameCallback =
      new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
          // Disabling stops the loop lazily: the callback does not repost and clears the flag so
          // startFrameLoop can restart it.
          if (!INSTANCE.getEnabledFlag()) {
            frameLoopOn = false;
            return;
          }
          long prev = lastVsyncNs;
          lastVsyncNs = frameTimeNanos;
          // The first frame after startFrameLoop only seeds lastVsyncNs, so frames counts gaps
          // rather than callbacks.
          if (prev != 0L) {
            long gapMs = (frameTimeNanos - prev) / 1000000L;
            frames++;
            if (gapMs > maxGapMs) maxGapMs = gapMs;
            // Buckets are cumulative: a 60 ms gap increments slowFrames and slow50 but not
            // slow100.
            if (gapMs >= 20L) {
              slowFrames++;
            }
            if (gapMs >= 50L) {
              slow50++;
            }
            if (gapMs >= 100L) {
              slow100++;
            }
          }
          Choreographer c = choreographer;
          // A posted frame callback fires once, so reposting on every frame keeps the loop
          // running.
          if (c != null) c.postFrameCallback(this);
        }
      };

  private static final Runnable pushTask =
      new Runnable() {
        @Override
        public void run() {
          if (INSTANCE.getEnabledFlag()) {
            Context c = context;
            if (c != null) {
              try {
                Bundle args = new Bundle();
                args.putString("json", INSTANCE.snapshot().toString());
                args.putLong("at", System.currentTimeMillis());
                ContentResolver resolver = c.getContentResolver();
                Uri uri = Uri.parse("content://" + AUTHORITY);
                // The provider receives the snapshot under "json" and a wall-clock timestamp under
                // "at".
                resolver.call(uri, METHOD_PUBLISH_PERF, null, args);
              } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
              }
            }
            Handler h = pushHandler;
            // Reschedules itself every 5000 ms while enabled; once disabled it stops reposting.
            if (h != null) h.postDelayed(this, 5000L);
          }
        }
      };

  private HookPerfMonitor() {
  }

  public final void attach(Context ctx, SharedPreferences prefs) {
    ctx.getClass();
    prefs.getClass();
    Context appContext = ctx.getApplicationContext();
    if (appContext == null) {
      appContext = ctx;
    }
    context = appContext;
    boolean enabled = prefs.getBoolean("pref_debug_perf_monitor", false);
    setEnabled(enabled);
    HandlerThread t = new HandlerThread("LyriconPerfPush");
    t.start();
    pushHandler = new Handler(t.getLooper());
    // On a first attach, setEnabled runs before pushHandler exists, so its startPushLoop posts
    // nothing; this call starts the push loop once the handler is ready.
    if (enabledFlag) startPushLoop();
  }

  public static void startFrameCallback() {
    registerFrameCallback();
  }

  public final boolean getEnabledFlag() {
    return enabledFlag;
  }

  public final void recordSample(String hook, long durationNs) {
    hook.getClass();
    // Once 32 names are tracked, only names already present keep recording. putIfAbsent settles
    // two threads creating the same entry by keeping the Stat that was stored first.
    if (hooks.size() < 32 || hooks.containsKey(hook)) {
      Stat stat = hooks.get(hook);
      if (stat == null) {
        stat = new Stat();
        Stat putResult = hooks.putIfAbsent(hook, stat);
        if (putResult != null) stat = putResult;
      }
      stat.add(durationNs);
    }
  }

  public final void setEnabled(boolean value) {
    // Does nothing when the value is unchanged; a real change clears hooks and frame counters so
    // each enabled session starts from zero.
    if (enabledFlag != value) {
      enabledFlag = value;
      hooks.clear();
      frames = 0L;
      slowFrames = 0L;
      slow50 = 0L;
      slow100 = 0L;
      maxGapMs = 0L;
      startedAtMs = value ? SystemClock.elapsedRealtime() : 0L;
      if (value) {
        startFrameLoop();
        startPushLoop();
      } else {
        stopFrameLoop();
        Handler h = pushHandler;
        // Clears every pending push on the background handler, which ends the push loop.
        if (h != null) h.removeCallbacksAndMessages(null);
      }
    }
  }

  private final void startFrameLoop() {
    if (!frameLoopOn) {
      frameLoopOn = true;
      // Reset so the first callback seeds the timestamp instead of measuring a gap from an earlier
      // session.
      lastVsyncNs = 0L;
      // Registers the frame callback from the main looper.
      new Handler(Looper.getMainLooper()).post(new IndexedRunnable(12));
    }
  }

  private static final void registerFrameCallback() {
    Object result;
    try {
      // Choreographer.getInstance returns the instance for the calling thread's looper and throws
      // on a thread without one.
      if (choreographer == null) choreographer = Choreographer.getInstance();
      Choreographer c = choreographer;
      if (c != null) {
        c.postFrameCallback(frameCallback);
        result = Unit.INSTANCE;
      } else {
        result = null;
      }
    } catch (Throwable t) {
      result = ResultKt.createFailure(t);
    }

    // On failure the flag is cleared so a later startFrameLoop can try again.
    if (result instanceof Result.Failure) frameLoopOn = false;
  }

  private final void startPushLoop() {
    Handler h = pushHandler;
    // Removing first leaves at most one pending pushTask, even when this is called repeatedly.
    if (h != null) h.removeCallbacks(pushTask);
    h = pushHandler;
    if (h != null) h.postDelayed(pushTask, 5000L);
  }

  private final void stopFrameLoop() {
    frameLoopOn = false;
    try {
      Choreographer c = choreographer;
      if (c != null) c.removeFrameCallback(frameCallback);
    } catch (Throwable t) {
      ResultKt.createFailure(t);
    }
  }

  public final JSONObject snapshot() throws JSONException {
    JSONObject root = new JSONObject();
    root.put("enabled", enabledFlag);
    // uptimeMs is the time since enabling, or 0 while disabled.
    root.put("uptimeMs", startedAtMs != 0L ? SystemClock.elapsedRealtime() - startedAtMs : 0L);
    JSONObject frame = new JSONObject();
    frame.put("total", frames);
    frame.put("slow", slowFrames);
    frame.put("slow50", slow50);
    frame.put("slow100", slow100);
    frame.put("maxGapMs", maxGapMs);
    root.put("frames", frame);

    try {
      root.put("pssKb", Debug.getPss());
    } catch (Throwable t) {
      ResultKt.createFailure(t);
    }

    Runtime rt = Runtime.getRuntime();
    // Heap in use is total minus free, in KB; for example, 48 MB total with 16 MB free gives
    // 32768.
    root.put("javaUsedKb", (rt.totalMemory() - rt.freeMemory()) / 1024L);
    root.put("javaMaxKb", rt.maxMemory() / 1024L);
    JSONArray hooksArr = new JSONArray();
    Iterable<Map.Entry<String, Stat>> entryIterable = hooks.entrySet();
    entryIterable.getClass();
    // Hooks are listed by average duration, slowest first.
    entryIterable = (List<Map.Entry<String, Stat>>) CollectionsKt.sortedWith(entryIterable, new AvgDescComparator<>());
   for (Map.Entry<String, Stat> entry : entryIterable) {
      JSONObject h = new JSONObject();
      String key = entry.getKey();
      key.getClass();
      h.put("name", key);
      Stat stat = entry.getValue();
      stat.getClass();
      h.put("count", stat.getCount());
      // Nanoseconds become fractional microseconds: an average of 1500 ns reports 1.5.
      h.put("avgUs", stat.avgNs() / 1000.0D);
      h.put("p95Us", stat.p95Ns() / 1000.0D);
      h.put("maxUs", stat.getMaxNs() / 1000.0D);
      hooksArr.put(h);
    }

    root.put("hooks", hooksArr);
    return root;
  }

  public final <T> T trace(String hook, Function0<? extends T> block) {
    hook.getClass();
    block.getClass();
    // When disabled, the block runs with no timing overhead.
    if (!getEnabledFlag()) return block.invoke();
    else {
      long t0 = System.nanoTime();
      try {
        return block.invoke();
      } finally {
        // Recording in finally also times blocks that throw, not only those that return.
        recordSample(hook, System.nanoTime() - t0);
      }
    }
  }

  public static final class Stat {
    private long count;
    private long totalNs;
    private long maxNs;
    // Ring buffer of the latest samples, used for the p95 estimate.
    private final long[] recent = new long[64];
    /**
     * Counts every sample added; cursor % 64 picks the slot to overwrite, so after 64 samples the
     * oldest value is replaced.
     */
    private int cursor;

 

    /**
     * Synchronized so hooks running on different threads update one Stat consistently.
     */
    public final synchronized void add(long durationNs) {
      count++;
      totalNs += durationNs;
      if (durationNs > maxNs) maxNs = durationNs;
      recent[cursor % 64] = durationNs;
      cursor++;
    }

    public final synchronized long avgNs() {
      // Returns zero when there are no samples, which avoids dividing by zero.
      return count == 0L ? 0L : totalNs / count;
    }

    public final synchronized long p95Ns() {
      // Reads at most the latest 64 samples; slot order does not matter because the copy is
      // sorted.
      int n = Math.min(cursor, 64);
      if (n == 0) return 0L;
      long[] tmp = new long[n];
      for (int i = 0; i < n; ++i) tmp[i] = recent[i];
      if (n > 1) Arrays.sort(tmp);
      // With 64 samples idx is 60, the 61st smallest; with 10 samples idx is 9, the largest; with
      // 1 sample idx is 0.
      int idx = n * 95 / 100;
      int last = n - 1;
      if (idx > last) idx = last;
      return tmp[idx];
    }

    public long getCount() {
      return count;
    }

    public void setCount(long count) {
      this.count = count;
    }

    public long getTotalNs() {
      return totalNs;
    }

    public void setTotalNs(long totalNs) {
      this.totalNs= totalNs;
    }

    public long getMaxNs() {
      return maxNs;
    }

    public void setMaxNs(long maxNs) {
      this.maxNs = maxNs;
    }
  }
}
