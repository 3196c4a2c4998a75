/*
 * Holds one particle's mutable position, velocity and life, plus a maximum life, hue and size that
 * are fixed at creation. The class only stores these values: whatever moves and ages particles
 * writes them back through the setters, and only the five mutable fields have setters. Life can be
 * read against maxLife to tell how far along a particle is.
 */
package com.vallatia.lyricon.hyper.root.island.effects.particle;

/** 单个粒子：位置 + 速度 + 寿命 + 视觉特征。 */
public final class Particle {
    private float x, y, vx, vy;
    private float life;
    private final float maxLife;
    private final float hue;   // 0~360, 作 HSV 颜色色相基准
    private final float size;  // 绘制大小（已在生成时乘以 density）

    public Particle(float x, float y, float vx, float vy, float life, float maxLife, float hue, float size) {
        this.x = x; this.y = y; this.vx = vx; this.vy = vy;
        this.life = life; this.maxLife = maxLife;
        this.hue = hue; this.size = size;
    }

    public final float getX() { return x; }
    public final float getY() { return y; }
    public final float getVx() { return vx; }
    public final float getVy() { return vy; }
    public final float getLife() { return life; }
    public final float getMaxLife() { return maxLife; }
    public final float getHue() { return hue; }
    public final float getSize() { return size; }

    public final void setX(float x) { this.x = x; }
    public final void setY(float y) { this.y = y; }
    public final void setVx(float vx) { this.vx = vx; }
    public final void setVy(float vy) { this.vy = vy; }
    public final void setLife(float life) { this.life = life; }
}
