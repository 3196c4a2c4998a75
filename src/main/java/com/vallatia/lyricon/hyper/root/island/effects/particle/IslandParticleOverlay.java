/*
 * Draws audio-reactive particles along an island outline, keeping one Field of particle state for
 * each View. The outer draw reads the on/off preference, then looks up or creates the view's Field
 * under the fields lock, and takes one IslandAudioEnergy reference per Field. Field.draw clamps
 * the frame time, emits particles at a rate driven by average bar energy and beat pulse, then
 * integrates, ages and paints them as two-layer circles. Fields also sit in the live list, so when
 * a View has been garbage-collected, releaseCollected can still return that Field's audio
 * reference. The boolean from draw tells the caller whether anything is still moving or sounding.
 */
package com.vallatia.lyricon.hyper.root.island.effects.particle;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.view.View;

import com.vallatia.lyricon.hyper.root.HookEntry;
import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * 岛背景层粒子：沿岛轮廓路径的随机点发射粒子，发射速率跟随 {@link IslandAudioEnergy}
 * 的持续能量与鼓点。粒子色相随时间游走，以外圈柔光 + 内圈核绘制。
 */
public final class IslandParticleOverlay {

    private static final String TAG = "IslandParticleOverlay";
    private static final int MAX_PARTICLES = 700;

    public static final IslandParticleOverlay INSTANCE = new IslandParticleOverlay();

    /**
     * 每个 View 的粒子状态。
     */
    public static final class Field {

        private final WeakReference<View> viewRef;
        private final float density;

        /**
         * Carries the fractional part of the emission count between frames, so low rates still
         * emit one particle every few frames.
         */
        private float emitAcc = 0f;
        private long lastMs = 0L;
        private float timeSec = 0f;

        private final ArrayList<Particle> particles = new ArrayList<>(MAX_PARTICLES);

        // 绘制/采样各帧复用的缓冲。
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[] pos = new float[2];
        private final float[] tan = new float[2];
        /**
         * Holds one level per audio bar, so copyLevels fills it exactly with no wraparound.
         */
        private final float[] energy = new float[32];

        public Field(WeakReference<View> viewRef, float density) {
            this.viewRef = viewRef;
            this.density = density;
        }

        /** 无音频时的基础发射率（粒子/秒）。 */
        private static final float BASE = 18f;

        /** 沿路径取一个随机点发射一粒，速度方向为法线加随机偏角。 */
        private void spawn(PathMeasure pm, float len, float bn, float beat) {
            float r = (float) Math.random();
            pm.getPosTan(len * r, pos, tan);
            float tx = tan[0], ty = tan[1];
            boolean mag = (Math.abs(tx) + Math.abs(ty)) > 1e-4f;
            // Rotating the tangent (tx, ty) to (ty, −tx) gives one side's normal. Adding up to
            // ±0.275 rad of jitter spreads the spray.
            float nx = mag ? ty : 0f, ny = mag ? -tx : -1f;   // 法线；切线退化时朝上
            float ang = (float) Math.atan2(ny, nx) + (float) ((Math.random() - 0.5) * 0.55);
            // 速度：基础 6 + 持续能量×8 + 鼓点×24，随机 ×(0.6~1.4)，再乘 density。
            float base = 6f + bn * 8f + beat * 24f;
            float sp = ((float) Math.random() * 0.8f + 0.6f) * base * density;
            float px = pos[0] + nx * (1.2f * density), py = pos[1] + ny * (1.2f * density);  // 起点沿法线偏移一小段
            float life = 0.28f + (float) Math.random() * 0.32f;
            particles.add(new Particle(px, py, (float) Math.cos(ang) * sp, (float) Math.sin(ang) * sp,
                    life, life,
                    r * 360f % 360f, (beat * 0.9f + ((float) Math.random() * 0.9f + 0.7f)) * density));
        }

        /** 绘制粒子。[path] 为岛轮廓，[pathMeasure] 测其长度用于采样。
         *  返回是否仍有活跃粒子、音频或鼓点。 */
        public final boolean draw(Canvas canvas, Path path, PathMeasure pathMeasure, long nowMs) {
            View v = viewRef.get();
            if (v == null) return false;

            // This overwrites whatever path the caller's PathMeasure was measuring.
            pathMeasure.setPath(path, false);
            float len = pathMeasure.getLength();
            if (len <= 0.5f) return false;

            float dt;
            if (lastMs == 0L) { dt = 0.016f; } else {
                float raw = (nowMs - lastMs) / 1000f;
                // The first frame assumes 16 ms, and later gaps are clamped to 4–45 ms, so a long
                // pause does not fling particles far.
                dt = raw < 0.004f ? 0.004f : (raw > 0.045f ? 0.045f : raw);
            }
            lastMs = nowMs;
            timeSec += dt;

            // 每帧拷贝一次音频能量并取平均。
            IslandAudioEnergy.INSTANCE.copyLevels(energy);
            float sum = 0f;
            for (float e : energy) sum += e;
            float bn = sum / energy.length;
            float beat = IslandAudioEnergy.INSTANCE.beatValue(nowMs);

            // 发射率（粒子/秒）：基础 18 + 持续能量×140 + 鼓点×420。
            float emitRate = BASE + bn * 140f + beat * 420f;
            // Example: bn 0.2 and beat 0.5 give 18 + 28 + 210 = 256 particles per second. A 16 ms
            // frame adds 4.096, so this frame spawns 4 and carries 0.096.
            emitAcc += emitRate * dt;
            int spawned = 0;
            // Each frame spawns at most 140 particles (a fifth of the cap), and the total never
            // exceeds 700. The backlog is clamped to 16 afterward, so a full pool does not build
            // up a burst.
            while (emitAcc >= 1f && particles.size() < MAX_PARTICLES && spawned < MAX_PARTICLES / 5) {
                emitAcc -= 1f;
                spawn(pathMeasure, len, bn, beat);
                spawned++;
            }
            if (emitAcc > 16f) emitAcc = 16f;   // 累计值上限

            // 欧拉积分：更新寿命与位置，速度每帧衰减。
            Iterator<Particle> it = particles.iterator();
            while (it.hasNext()) {
                Particle p = it.next();
                p.setLife(p.getLife() - dt);
                if (p.getLife() <= 0f) { it.remove(); continue; }
                p.setX(p.getX() + p.getVx() * dt);
                p.setY(p.getY() + p.getVy() * dt);
                // Speed shrinks by 1.4% per frame no matter what dt is.
                p.setVx(p.getVx() * 0.986f);
                p.setVy(p.getVy() * 0.986f);
            }

            // 透明度随剩余寿命平方衰减，能量与鼓点提高透明度和尺寸。
            for (Particle p : particles) {
                float ratio = p.getLife() / p.getMaxLife();
                float life = ratio < 0f ? 0f : (ratio > 1f ? 1f : ratio);
                // Example: with no audio and full life, alpha is 0.45 × 235 ≈ 105. At half life it
                // falls to about 26. Particles whose alpha is 3 or less are skipped.
                int a = (int) ((beat * 0.6f + (bn * 0.7f + 0.45f)) * (life * life * 235f));
                a = a < 0 ? 0 : (a > 255 ? 255 : a);
                if (a <= 3) continue;
                float r = (beat * 0.35f + 1f) * ((life * 0.6f + 0.4f) * p.getSize());
                // Colors keep drifting along the hue wheel at 16 degrees per second.
                float h = (p.getHue() + timeSec * 16f) % 360f;
                // 外圈柔光 + 内圈核（频闪感）
                paint.setColor(Color.HSVToColor((int) (a * 0.38f), new float[]{h, 0.45f, 1f}));
                canvas.drawCircle(p.getX(), p.getY(), r * 1.8f, paint);
                paint.setColor(Color.HSVToColor(a, new float[]{h, 0.55f, 1f}));
                canvas.drawCircle(p.getX(), p.getY(), r * 0.85f, paint);
            }
            // Returning true keeps the caller redrawing while particles remain, the audio is
            // active or a beat pulse is still above 0.02.
            return !particles.isEmpty() || IslandAudioEnergy.INSTANCE.isActive() || beat > 0.02f;
        }
    }

    // view → Field 注册表（弱键），WeakHashMap 非线程安全，访问时对其加锁。
    private static final WeakHashMap<View, Field> fields = new WeakHashMap<>();

    /** 已 acquire 的 Field 强引用列表（与 fields 同锁），用于在其 View 被回收后补做 release。 */
    private static final ArrayList<Field> live = new ArrayList<>();

    /**
     * Must be called while holding the fields lock. It gives back one audio reference for each
     * Field whose View has been collected.
     */
    private static void releaseCollected() {
        for (Iterator<Field> it = live.iterator(); it.hasNext(); ) {
            if (it.next().viewRef.get() == null) { it.remove(); IslandAudioEnergy.INSTANCE.release(); }
        }
    }

    /**
     * Makes the size and outline-length log line appear once per process.
     */
    private static boolean logged = false;

    private IslandParticleOverlay() { }

    /** 读取粒子开关设置，默认关闭；读取失败时视为关闭。 */
    public final boolean isEnabled() {
        try {
            HookEntry instance = HookEntry.Companion.getInstance();
            if (instance == null) return false;
            SharedPreferences prefs = instance.getPrefs();
            if (prefs == null) return false;
            // The preference is read again on every draw, so turning it off takes effect on the
            // next frame.
            return prefs.getBoolean("key_hook_island_particle_motion", false);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 沿岛轮廓绘制粒子层。
     * 返回是否仍有活跃粒子/鼓点。
     */
    public final boolean draw(Canvas canvas, View view, Path path, PathMeasure pathMeasure, float density) {
        if (view == null) return false;
        if (!isEnabled()) {
            // 开关关闭时释放该 View 持有的音频引用。
            Field f;
            synchronized (fields) { releaseCollected(); f = fields.remove(view); if (f != null) live.remove(f); }
            // The release runs outside the fields lock, after the Field has been removed from both
            // collections.
            if (f != null) IslandAudioEnergy.INSTANCE.release();
            return false;
        }
        Field f;
        synchronized (fields) {
            releaseCollected();
            f = fields.get(view);
            if (f == null) {
                // No Field is registered when audio is unavailable, so later frames try to acquire
                // again and get a quick false.
                if (!IslandAudioEnergy.INSTANCE.acquire()) return false;   // 音频采集不可用时不绘制
                // The density is captured only when the Field is created. Later values passed in
                // for the same view are ignored.
                f = new Field(new WeakReference<>(view), density);
                fields.put(view, f);
                live.add(f);
            }
        }
        long now = SystemClock.uptimeMillis();
        if (!logged) {
            logged = true;
            HookLogger.INSTANCE.i(TAG, "岛背景层 "
                    + view.getWidth() + "x" + view.getHeight()
                    + " 轮廓长=" + (int) pathMeasure.getLength() + "px");
        }
        return f.draw(canvas, path, pathMeasure, now);
    }
}
