/*
 * Mutable holder for a canvas Interval and its pixel width and height.
 */
package unnamed;

public final class Viewport {
   public Interval canvas;
   public int heightPx;
   public int widthPx;
}
