/*
 * Collects the device's global output mix through one shared Visualizer and turns each capture
 * into two signals for the particle overlay. FFT frames feed onFft, which sets a beat timestamp
 * that beatValue turns into a pulse that fades linearly. Waveform frames feed onWave, which
 * updates 32 smoothed level bars and the active flag that copyLevels and isActive expose. acquire
 * and release keep a holder count under the singleton's lock: the first acquire builds and enables
 * the Visualizer, and the release that brings the count to zero disables and frees it. Once
 * creation fails, later acquire calls return false without retrying.
 */
package com.vallatia.lyricon.hyper.root.island.effects.particle;

import android.media.audiofx.Visualizer;
import android.os.SystemClock;

import com.vallatia.lyricon.hyper.root.utils.HookLogger;

/**
 * 频闪粒子的音频能量源：直接用 Visualizer 采集全局输出混音。
 *   - 频谱（FFT）→ 鼓点脉冲
 *   - 波形（time-domain）→ 32 段的持续能量（平滑）
 *
 * 多个使用方共享一个 Visualizer，acquire/release 引用计数，全部释放时关闭。
 */
public final class IslandAudioEnergy {

    private static final String TAG = "IslandAudioEnergy";

    public static final IslandAudioEnergy INSTANCE = new IslandAudioEnergy();

    /** 波形分段数。 */
    private static final int BAR_COUNT = 32;

    /** 鼓点衰减时长(秒)：击打后脉冲在此时间内线性归零。 */
    private static final float BEAT_DECAY_SEC = 0.28f;

    /** 引用计数：持有者数。 */
    private static int holders = 0;

    /** 全局输出混音 Visualizer。 */
    private static Visualizer visualizer = null;

    /** Visualizer 是否启动失败（之后不再重试）。 */
    private static boolean failed = false;

    /** 最近一帧波形是否有可感知的能量。 */
    private static volatile boolean active;

    /** 持续能量：32 段，由 onWave 写入。 */
    private static final float[] levels = new float[BAR_COUNT];

    /** 最近一次鼓点的时间(ms)，0 表示尚无鼓点。 */
    private static long beatStartMs = 0L;

    /** 上一次鼓点时间(ms)：限制最小间隔，避免同一重拍被连续识别成多次。 */
    private static long lastBeatMs = 0L;

    /** 自适应低频峰值基线(0~1)：快升慢衰，下限 0.25。 */
    private static float bassPeak = 0.3f;

    private IslandAudioEnergy() { }

    /**
     * 频谱回调：取低频峰值，按自适应基线判定鼓点。
     *   - 低频带取第 1~4 个频点（字节 2~9，跳过 DC 与 Nyquist），取最大复数模除以 190 归一到 0~1。
     *   - 自适应峰值 [bassPeak]：高于基线立即跟随，否则每帧按 0.03 权重缓降，下限 0.25。
     *   - 鼓点：lBass > bassPeak × 0.62 且 > 0.22，且距上次鼓点超过 130ms。
     *   - 命中 → 记录 [beatStartMs]，[beatValue] 在 [BEAT_DECAY_SEC] 内线性归零。
     */
    final void onFft(byte[] fftData) {
        // Only the first ten bytes are read, so the loop visits the pairs (2,3), (4,5), (6,7) and
        // (8,9); shorter arrays just yield fewer pairs, or none, which gives a peak of 0.
        int n = Math.min(10, fftData.length);
        int peak = 0;
        for (int i = 2; i + 1 < n; i += 2) {  // 字节 0 是 DC、字节 1 是 Nyquist，跳过；其后为 实部/虚部 成对
            int a = (int) Math.hypot(fftData[i], fftData[i + 1]);
            if (a > peak) peak = a;
        }
        // A bin's magnitude is at most about 181, so lBass tops out near 181/190 ≈ 0.95.
        float lBass = Math.min(1f, peak / 190f);

        // 自适应峰值：升高立即跟、回落慢衰，下限 0.25 避免静音时任何小抖动都能触发。
        float bassBaseline = bassPeak;
        // When lBass rises above the baseline, the baseline equals lBass and the 0.62 ratio test
        // always passes, so only the 0.22 floor and the 130 ms gap decide the beat. Example:
        // bassPeak 0.5 and lBass 0.35 give a baseline of 0.4955 and a threshold of about 0.307, so
        // this is a beat.
        if (lBass > bassBaseline) {
            bassBaseline = lBass;
        } else {
            bassBaseline = bassBaseline * 0.97f + lBass * 0.03f;
            if (bassBaseline < 0.25f) bassBaseline = 0.25f;
        }
        IslandAudioEnergy.bassPeak = bassBaseline;

        long now = SystemClock.uptimeMillis();
        if (lBass > bassBaseline * 0.62f && lBass > 0.22f && now - lastBeatMs > 130L) {
            lastBeatMs = now;
            beatStartMs = now;
        }
    }

    /**
     * 波形回调：分 32 段求平均绝对偏差，×3.4 后截到 0~1；
     * 上升立即跟随、下降按 0.18 权重平滑。任一段超过 0.04 即视为活跃。
     */
    final void onWave(byte[] waveform) {
        // Example: a 1024-byte waveform gives chunks of 32 bytes. A mean deviation of 20 maps to
        // 20/128 × 3.4 ≈ 0.53. Arrays shorter than 32 fall back to one-byte chunks, and bars past
        // the end read nothing and decay toward 0.
        int chunk = waveform.length / BAR_COUNT;
        if (chunk < 1) chunk = 1;
        float peakAmp = 0f;
        for (int i = 0; i < BAR_COUNT; i++) {
            int start = i * chunk;
            float sum = 0f;
            for (int j = 0; j < chunk; j++) {
                int idx = start + j;
                if (idx < waveform.length) {
                    sum += Math.abs((waveform[idx] & 0xFF) - 128);   // 去掉 8 位无符号采样的 128 偏移
                }
            }
            float avg = sum / chunk;   // 平均绝对偏差
            float v = Math.min(1f, (avg / 128f) * 3.4f);
            if (v > peakAmp) peakAmp = v;
            // 波形平滑：上升立即跟随，下降按权重衰减。
            if (v > levels[i]) {
                levels[i] = v;
            } else {
                // Example: a bar at 0.8 that receives 0.2 becomes 0.036 + 0.656 = 0.692, so the
                // bar falls off over several frames instead of dropping at once.
                levels[i] = v * 0.18f + levels[i] * 0.82f;
            }
        }
        active = peakAmp > 0.04f;
    }

    /**
     * 声明需要音频能量：首次 acquire 启动全局输出混音 Visualizer。
     * 返回是否可用（启动失败后一直返回 false）。
     */
    public final boolean acquire() {
        synchronized (this) {
            // The count grows even when the method returns false below, so a caller must pair each
            // acquire with a release.
            holders = holders + 1;
            Visualizer existing = visualizer;
            if (existing != null) return true;
            if (failed) return false;
            try {
                Visualizer v = new Visualizer(0);   // 0 = 全局输出混音
                // The capture size is set before setEnabled(true), because the Visualizer rejects
                // size changes while it is enabled.
                v.setCaptureSize(Math.min(1024, Visualizer.getCaptureSizeRange()[1]));
                v.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    @Override public void onFftDataCapture(Visualizer viz, byte[] data, int rate) {
                        if (data != null) IslandAudioEnergy.INSTANCE.onFft(data);
                    }
                    @Override public void onWaveFormDataCapture(Visualizer viz, byte[] data, int rate) {
                        if (data != null) IslandAudioEnergy.INSTANCE.onWave(data);
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, true);
                v.setEnabled(true);
                visualizer = v;
                HookLogger.INSTANCE.i(TAG, "音频采集已启动");
                return true;
            } catch (Throwable t) {
                failed = true;
                HookLogger.INSTANCE.i(TAG, "音频采集启动失败: " + t.getClass().getSimpleName() + " " + t.getMessage());
                return false;
            }
        }
    }

    /**
     * 释放一次引用：引用数降到 0 时关闭并释放 Visualizer。
     */
    public final void release() {
        synchronized (this) {
            int h = holders;
            // The count stops at zero, so an extra release does not drive it negative. Any release
            // that leaves it at zero disables and frees the Visualizer.
            if (h > 0) h = h - 1;
            holders = h;
            if (holders > 0) return;
            try { Visualizer v = visualizer; if (v != null) v.setEnabled(false); } catch (Throwable ignore) {}
            try { Visualizer v = visualizer; if (v != null) v.release(); } catch (Throwable ignore) {}
            visualizer = null;
            // Clearing active here makes isActive report silence right away after teardown,
            // without waiting for a waveform frame.
            active = false;
        }
    }

    /** 当前鼓点瞬时强度(0~1)：[BEAT_DECAY_SEC] 内从 1 线性归零。 */
    public final float beatValue(long now) {
        // A timestamp of 0 means no beat has been seen, so the method returns no pulse.
        long t0 = beatStartMs;
        if (t0 == 0L) return 0f;
        float elapsed = (now - t0) / 1000f;
        // Example: 140 ms after a beat gives 1 − 0.14/0.28 = 0.5, and from 280 ms on the value is
        // clamped to 0. A now earlier than the beat time is clamped to 1.
        float v = 1f - elapsed / BEAT_DECAY_SEC;
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    /**
     * 把当前持续能量拷贝进 [dest]；dest 长于 32 时按 32 取模循环。
     */
    public final void copyLevels(float[] dest) {
        float[] src = levels;
        synchronized (this) {
            int count = dest.length;
            for (int j = 0; j < count; j++) {
                // Example: with a 40-element dest, index 35 reads bar 3.
                dest[j] = src[(j < BAR_COUNT ? j : j % BAR_COUNT)];
            }
        }
    }

    /**
     * 最近一帧波形是否有可感知的能量。
     */
    public final boolean isActive() {
        return active;
    }
}
