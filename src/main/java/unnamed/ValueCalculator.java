/*
 * Computes a float from a frame time in nanoseconds and a density.
 */
package unnamed;

public interface ValueCalculator {
    float computeValue(long frameTimeNanos, DensityScale density);
}
