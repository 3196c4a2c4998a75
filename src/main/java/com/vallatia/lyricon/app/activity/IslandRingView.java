/*
 * Draws a pill shape, enlarged from 150x36dp, and sprays colored particles outward from its edge
 * at a rate tied to a per-band energy array. restartCapture either attaches an audio Visualizer,
 * whose waveform callback fills energy through onWave, or leaves isLive false. In that case onDraw
 * fills energy from a sine simulation each frame. onDraw drives everything else: it advances time,
 * averages energy, paints the pill, emits particles through emit and pointAt, ages, moves and
 * draws them, then requests the next frame. Detaching from the window always stops capture.
 */
package com.vallatia.lyricon.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import com.vallatia.lyricon.hyper.root.island.effects.particle.Particle;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/**
 * 灵动岛进度条：药丸 + 沿药丸边缘向外发射的粒子。
 *  - 有录音权限时以 Visualizer 的波形数据驱动能量
 *  - 无权限或 Visualizer 创建失败时回退到模拟能量，保证任何情况都在动
 *  - 粒子按能量密度发射，HSV 彩色，在 onDraw 中绘制
 */
public final class IslandRingView extends View {

    // 灵动岛药丸 150x36dp，按 DISPLAY_SCALE 放大绘制。
    private static final float ISLAND_W_DP = 150f;
    private static final float ISLAND_H_DP = 36f;
    private static final float DISPLAY_SCALE = 2f;
    /**
     * Caps live particles; emission in onDraw stops once the list reaches this size.
     */
    private static final int MAX_PARTICLES = 1100;
    /**
     * Upper bound for barCount and the fixed length of energy, so every count setBarCount accepts
     * fits the array.
     */
    private static final int MAX_BARS = 512;

    private int barCount = 32;
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Pill size in pixels, e.g. at density 3: 150*3*2 = 900 by 36*3*2 = 216, with corner 108
     * making both ends full semicircles.
     */
    private final float islandW = ISLAND_W_DP * density * DISPLAY_SCALE;
    private final float islandH = ISLAND_H_DP * density * DISPLAY_SCALE;
    private final float corner = islandH / 2f;

    private final Paint bgPaint;
    private final Paint strokePaint;
    private final Paint haloPaint;
    private final Paint camPaint;
    private final Paint dotPaint;
    private final RectF rect = new RectF();

    /**
     * Per-band level in [0,1]. The Visualizer callback writes it in live mode and onDraw writes it
     * in simulated mode; emit reads it to pick emission points.
     */
    private final float[] energy = new float[MAX_BARS];
    private final ArrayList<Particle> particles = new ArrayList<>(MAX_PARTICLES);

    /**
     * Accumulates clamped frame steps and drives both the simulation and the hue drift; emitAcc
     * carries fractional particle counts between frames, and lastMs of 0 means no frame time is
     * recorded yet.
     */
    private float simTime = 0f;
    private float emitAcc = 0f;
    private long lastMs = 0;

    private Visualizer visualizer;
    private boolean isLive = false;

    public IslandRingView(Context context) {
        super(context);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.rgb(10, 11, 15));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f * density);
        strokePaint.setColor(Color.argb(70, 170, 210, 250));

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(3f * density);

        camPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        camPaint.setColor(Color.rgb(2, 2, 4));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public int getBarCount() { return barCount; }

    public void setBarCount(int n) {
        // Clamps to 8..512, so 4 becomes 8 and 1000 becomes 512. It then zeroes every band so
        // levels from the old layout don't carry over.
        barCount = RangesKt.coerceIn(n, 8, MAX_BARS);
        for (int i = 0; i < energy.length; i++) energy[i] = 0f;
        invalidate();
    }

    public boolean isLive() { return isLive; }

    public void restartCapture() {
        // Releasing any previous Visualizer first means repeated calls never leave two captures
        // running.
        stopCapture();
        if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            isLive = false;
            invalidate();
            return;
        }
        try {
            // Session 0 attaches to the output mix; a failure here or in any call below lands in
            // the catch and falls back to simulation.
            Visualizer viz = new Visualizer(0);
            int size = Visualizer.getCaptureSizeRange()[1];
            viz.setCaptureSize(size);
            // Asks for waveform data only, at half the maximum rate, which is why the FFT callback
            // is empty.
            viz.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int rate) {
                    if (waveform != null) onWave(waveform);
                }
                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int rate) {}
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            viz.setEnabled(true);
            visualizer = viz;
            isLive = true;
        } catch (Throwable t) {
            visualizer = null;
            isLive = false;
        }
        // The next frame then uses the default 16 ms step instead of a delta spanning the restart.
        lastMs = 0;
        invalidate();
    }

    public void stopCapture() {
        // Disable and release are guarded separately, so a throw in the first still lets the
        // second run.
        try {
            if (visualizer != null) visualizer.setEnabled(false);
        } catch (Throwable ignored) {}
        try {
            if (visualizer != null) visualizer.release();
        } catch (Throwable ignored) {}
        visualizer = null;
        isLive = false;
    }

    @Override
    public void onDetachedFromWindow() {
        stopCapture();
        super.onDetachedFromWindow();
    }

    /** 把一段音频采样归入 barCount 个频段的能量。 */
    private void onWave(byte[] waveform) {
        final int n = barCount;
        // Splits samples into equal slices: 1024 samples over 32 bands gives 32 each, and any
        // remainder at the end is ignored. With fewer samples than bands, per becomes 1 and
        // indices past the end are skipped.
        int per = waveform.length / n;
        if (per < 1) per = 1;
        for (int i = 0; i < n; i++) {
            int start = i * per;
            int sum = 0;
            for (int j = 0; j < per; j++) {
                int idx = start + j;
                // 波形为无符号 8 位采样，128 为静音
                if (idx < waveform.length) sum += Math.abs((waveform[idx] & 0xFF) - 128);
            }
            // Mean distance from silence, scaled so a mean of 32 already reaches 1 (32/128*4); a
            // mean of 8 gives 0.25.
            float level = Math.min(1f, (sum / (float) per) / 128f * 4f);
            // A band at 1.0 fed silence falls to 0.84, then about 0.71.
            if (level > energy[i]) energy[i] = level;          // 快起
            else energy[i] = energy[i] * 0.84f + level * 0.16f; // 慢落
        }
    }

    /** 药丸周长（dp）：两条直边 + 两个半圆。 */
    public int perimeterDp() {
        // 2*(150-36) + 36*pi = 228 + 113.1 = 341.1, rounded to 341; DISPLAY_SCALE and density
        // don't affect it.
        return MathKt.roundToInt(341.09733552923257);
    }

    /** t∈[0,1) 处药丸周长点的 [x,y,outwardNx,outwardNy]。 */
    private float[] pointAt(float t) {
        // Walks the outline starting at the right end of the top edge: leftwards along the top,
        // down the left semicircle, rightwards along the bottom, up the right semicircle. With
        // width 900 and corner 108: straight 684, arc about 339.3, total about 2046.6. So t = 0.25
        // lands 511.7 px along the top edge, at x about 280.
        float straight = islandW - 2 * corner;
        float arc = corner * (float) Math.PI;
        float total = (2 * straight) + (2 * arc);
        float tt = (t % 1f) * total;

        if (tt < straight) {
            float x = (islandW - corner) - tt, y = 0f;
            return new float[]{x, y, 0f, -1f};
        }
        tt -= straight;
        if (tt < arc) {
            // Sweeps from -pi/2 (top of the left end) through -pi (far left) to -3pi/2 (bottom);
            // cos and sin double as the outward unit normal.
            double a = -(float) Math.PI / 2f - (tt / arc) * (float) Math.PI;
            float cx = corner + corner * (float) Math.cos(a);
            float cy = corner + corner * (float) Math.sin(a);
            return new float[]{cx, cy, (float) Math.cos(a), (float) Math.sin(a)};
        }
        tt -= arc;
        if (tt < straight) {
            float x = corner + tt, y = islandH;
            return new float[]{x, y, 0f, 1f};
        }
        tt -= straight;
        // Sweeps from pi/2 (bottom of the right end) through 0 (far right) to -pi/2 (top).
        double a = (float) Math.PI / 2f - (tt / arc) * (float) Math.PI;
        float cx = (islandW - corner) + corner * (float) Math.cos(a);
        float cy = corner + corner * (float) Math.sin(a);
        return new float[]{cx, cy, (float) Math.cos(a), (float) Math.sin(a)};
    }

    /** 无音频会话时的模拟：多频组合驱动的伪能量（可见起伏）。 */
    private float simulated(float time, int i) {
        // The 0.55 phase step per band makes a wave travel across bands, while m1 swells them all
        // together. Results stay between 0.3*0.6 = 0.18 and 0.7*1.3 = 0.91.
        float base = (float) Math.sin(time * 5.0f + i * 0.55f) * 0.5f + 0.5f;
        float m1 = (float) Math.sin(time * 2.2f) * 0.5f + 0.5f;
        float energy = Math.min(1f, (0.3f + base * 0.4f) * (0.6f + m1 * 0.7f));
        return energy;
    }

    /** 按能量密度发射一颗粒子：从环上取点，速度沿环法线向外，速度大小随局部能量变化。 */
    private void emit(float ox, float oy) {
        if (barCount <= 0) return;
        // Takes the louder of two random bands, biasing emission toward loud bands without
        // starving quiet ones.
        int i1 = RangesKt.coerceIn((int) (Math.random() * barCount), 0, barCount - 1);
        int i2 = RangesKt.coerceIn((int) (Math.random() * barCount), 0, barCount - 1);
        int bigger = energy[i2] > energy[i1] ? i2 : i1;
        float e = RangesKt.coerceIn(energy[bigger], 0f, 1f);
        // Band centres spread over the outline in order, e.g. band 0 of 32 sits at t = 0.5/32,
        // about 0.016, near the start of the top edge.
        float t = (bigger + .5f) / (float) barCount;
        float[] pt = pointAt(t);
        float baseAngle = (float) Math.atan2(pt[3], pt[2]);            // 出发点的环法线方向
        float ang = baseAngle + (float) ((Math.random() - .5) * .6);  // 法线 ±17°，蓬松而不散乱
        // A silent band launches at 11.2 to 22.4 dp/s and a full one at 49 to 98 dp/s (16 or 70
        // times the random 0.7 to 1.4).
        float sp = (.7f + .7f * (float) Math.random()) * (16f + e * 54f) * density;

        float px = ox + pt[0] + density * 1.5f * pt[2];  // 略放在环外侧
        float py = oy + pt[1] + density * 1.5f * pt[3];
        float s = 0.55f + (float) Math.random() * .75f;
        // Hue runs from 0 at band 0 to just under 360 at the last band; onDraw adds a time drift
        // on top.
        float hue = (bigger / (float) barCount) * 360f % 360f;
        particles.add(new Particle(px, py,
                sp * (float) Math.cos(ang), sp * (float) Math.sin(ang),
                s, s, hue, (0.5f + (float) Math.random() * 1.0f) * density));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // Clamping to 4..45 ms keeps a stalled frame from flinging particles far; the first frame
        // after a reset assumes 16 ms.
        float dt = lastMs == 0 ? 0.016f : RangesKt.coerceIn((now - lastMs) / 1000f, 0.004f, 0.045f);
        lastMs = now;
        simTime += dt;

        // Centres the pill; cx and cy are also the origin emit adds to outline points.
        float cx = (getWidth() - islandW) / 2f;
        float cy = (getHeight() - islandH) / 2f;
        rect.set(cx, cy, cx + islandW, cy + islandH);

        // 取能量：live 用真实波形，否则用模拟
        float energySum = 0f;
        // In simulated mode the values are written back so emit picks bands the same way in both
        // modes.
        for (int i = 0; i < barCount; i++) {
            float target = isLive ? energy[i] : simulated(simTime, i);
            if (!isLive) energy[i] = target;
            energySum += target;
        }
        float avg = barCount > 0 ? energySum / barCount : 0f;

        // 药丸底色 + 光晕描边（透明度随能量变化）
        canvas.drawRoundRect(rect, corner, corner, bgPaint);
        // Alpha goes from 12 at silence to 82 at full average energy.
        int glowA = RangesKt.coerceIn((int) (12f + avg * 70f), 0, 120);
        haloPaint.setColor(Color.argb(glowA, 120, 210, 240));
        canvas.drawRoundRect(rect, corner, corner, haloPaint);
        canvas.drawRoundRect(rect, corner, corner, strokePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 3.6f * density, camPaint);  // 前置镜头孔

        // 发射：能量越大、频段越多，每秒颗数越高
        emitAcc += (0.45f + avg * 5f) * barCount * dt;
        int guard = 0;
        // Stops at the particle cap or at 220 emissions per frame; unspent credit stays in
        // emitAcc.
        while (emitAcc >= 1f && particles.size() < MAX_PARTICLES && guard++ < 220) {
            emitAcc -= 1f;
            emit(cx, cy);
        }
        // Limits the backlog built while the list is full, so it can't release a large burst
        // later.
        if (emitAcc > 40f) emitAcc = 40f;

        // 更新位置并施加阻力
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            // Life counts down in seconds; expired particles are removed in this pass and so are
            // never drawn.
            p.setLife(p.getLife() - dt);
            if (p.getLife() <= 0f) {
                it.remove();
            } else {
                p.setX(p.getX() + p.getVx() * dt);
                p.setY(p.getY() + p.getVy() * dt);
                // Drag is applied per frame rather than scaled by dt.
                p.setVx(p.getVx() * 0.986f);
                p.setVy(p.getVy() * 0.986f);
            }
        }

        // 绘制：剩余寿命越少越透明（ratio*ratio）
        for (Particle p : particles) {
            // Fade uses remaining life squared. At half life alpha is 0.25, so with avg 0 the core
            // gets (int)(0.9*0.25*170) = 38.
            float ratio = RangesKt.coerceIn(p.getLife() / p.getMaxLife(), 0f, 1f);
            float alpha = ratio * ratio;
            int alphaInt = RangesKt.coerceIn(
                    (int) ((.9f + .35f * avg) * (alpha * 170f)),
                    0, 255);
            if (alphaInt <= 3) continue;

            // Particles shrink from full size to 65% as they age.
            float grow = (.65f + .35f * ratio) * p.getSize();
            // All colors cycle 18 degrees per second.
            float hue = (p.getHue() + simTime * 18f) % 360f;

            // 外层光晕 + 内层实心点
            dotPaint.setColor(Color.HSVToColor(
                    (int) (alphaInt * .3f), new float[]{hue, .45f, 1f}));
            // Outer glow at 2.2x radius and 30% alpha, then a more saturated core at 0.75x.
            canvas.drawCircle(p.getX(), p.getY(), 2.2f * grow, dotPaint);
            dotPaint.setColor(Color.HSVToColor(
                    alphaInt, new float[]{hue, .6f, 1f}));
            canvas.drawCircle(p.getX(), p.getY(), 0.75f * grow, dotPaint);
        }

        // Keeps the animation running for as long as frames are drawn.
        postInvalidateOnAnimation();
    }
}
