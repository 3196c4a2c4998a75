/*
 * Builds a polygon outline for a rounded box of a given size and caches the edge points per size.
 * createOutline solves one quarter of the edge in the box's first quadrant. solveEdgePoint bisects
 * along a ray from the center against the signed-distance function signedDistanceToShape.
 * appendArcPoints then recursively splits the 0 to π/2 range until each chord lies near the curve.
 * The quarter's points are stored in the shared LRU cache, then mirrored into four quadrants
 * around the box center and closed into a path.
 */
package unnamed;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ArcPathProvider implements ShapeProvider {
   /**
    * Shared instance; the class keeps no per-instance state.
    */
   public static final ArcPathProvider INSTANCE = new ArcPathProvider();
   /**
    * Static cache of up to 16 quarter-point lists keyed by SizeKey, shared by every caller of
    * createOutline.
    */
   public static final LruCache pathCache = new LruCache(16);

   // Subdivides the arc until the edge point at the middle angle lies close enough to the chord.
   public static final void appendArcPoints(ArrayList points, double halfWidth, double halfHeight, double startAngle, long startPoint, double endAngle, long endPoint, int depth) {
      // Points are packed as two floats in one long, x in the high 32 bits and y in the low 32
      // bits; the deviation measures how far the curve's midpoint sits from the chord's midpoint.
      double midAngle = (startAngle + endAngle) * 0.5;
      long midPoint = solveEdgePoint(halfWidth, halfHeight, midAngle);
      double deviationX = Float.intBitsToFloat((int)(midPoint >> 32)) - (Float.intBitsToFloat((int)(endPoint >> 32)) + Float.intBitsToFloat((int)(startPoint >> 32))) * 0.5F;
      double deviationY = Float.intBitsToFloat((int)(midPoint & 0xffffffffL)) - (Float.intBitsToFloat((int)(endPoint & 0xffffffffL)) + Float.intBitsToFloat((int)(startPoint & 0xffffffffL))) * 0.5F;
      // Stops at a deviation of at most 0.025 or at depth 16, which caps a quarter at 65,536
      // segments; a NaN deviation also stops, since the comparison is negated. Only the end point
      // is appended, so the caller must add the start point first.
      if (!(Math.hypot(deviationX, deviationY) > 0.025) || depth >= 16) {
         points.add(GesturePoint.box(endPoint));
      } else {
         ++depth;
         // The lower-angle half recurses first so points are appended in increasing angle order.
         appendArcPoints(points, halfWidth, halfHeight, startAngle, startPoint, midAngle, midPoint, depth);
         appendArcPoints(points, halfWidth, halfHeight, midAngle, midPoint, endAngle, endPoint, depth);
      }

   }

   // Bisects along the ray at the given angle for the point where the signed distance crosses zero.
   public static final long solveEdgePoint(double halfWidth, double halfHeight, double angle) {
      double cos = Math.cos(angle);
      double sin = Math.sin(angle);
      // The bracket runs from the center to the half-diagonal of the box; negative distance means
      // the midpoint is still inside, so the inner bound moves out.
      double outer = Math.hypot(halfWidth, halfHeight);
      double inner = 0.0;

      // Each of the 32 steps halves the bracket, far finer than the float precision of the packed
      // result.
      for(int step = 0; step < 32; ++step) {
         double mid = 0.5 * (inner + outer);
         if (signedDistanceToShape(mid * cos, mid * sin, halfWidth, halfHeight) < 0.0) {
            inner = mid;
         } else {
            outer = mid;
         }
      }

      double radius = 0.5 * (inner + outer);
      // Packs x into the high word and y into the low word; for angle 0 the sine is exactly 0, so
      // y is 0.
      return (long)Float.floatToRawIntBits((float)(cos * radius)) << 32 | Float.floatToRawIntBits((float)(radius * sin)) & 0xffffffffL;
   }

   public static double signedDistanceToShape(double x, double y, double halfWidth, double halfHeight) {
      boolean swapped;
      // Swapping makes "along" the coordinate on the longer axis and minorHalf the shorter
      // half-side, so one formula serves wide and tall boxes.
      if (halfWidth < halfHeight) {
         swapped = true;
      } else {
         swapped = false;
      }

      double along = Math.hypot(swapped ? y : x, 1.0);
      double across = Math.hypot(swapped ? x : y, 1.0);
      double minorHalf;
      if (swapped) {
         minorHalf = halfWidth;
      } else {
         minorHalf = halfHeight;
      }

      // Excess is how far past the straight part of the long side the point is; negative values
      // lie beside the straight edge. Note along is hypot(coord, 1), so it is never below 1.
      double excess = along - Math.abs(halfWidth - halfHeight);
      double clampedExcess = Math.max(excess, 0.0);
      double unit = minorHalf / 80.0;
      double softness = 26.6 * unit;
      // smoothExcess is a soft version of max(excess, 0) whose softness scales with minorHalf/80.
      // The smoothstep terms blend it in only near the corner: blend fades it out once |excess|
      // passes 70 units, and fade admits it only as across nears minorHalf.
      double smoothExcess = (Math.sqrt(softness * softness + excess * excess) + excess) * 0.5;
      double blendRange = Math.max(unit * 70.0, 0.001);
      double blend = MathUtils.clamp((Math.abs(excess) - 0.0) / (blendRange - 0.0), 0.0, 1.0);
      double fadeStart = minorHalf - Math.max(unit * 60.0, 0.001);
      double fade = MathUtils.clamp((across - fadeStart) / (minorHalf - fadeStart), 0.0, 1.0);
      // Negative inside, positive outside. Example: halfWidth 100, halfHeight 50 at the center
      // gives along 1, across 1 and excess -49. Blend clamps to 1, so the corner term is 0 and the
      // result is hypot(0, 1) - 50 = -49.
      return Math.hypot((smoothExcess - clampedExcess) * (1.0 - (3.0 - blend * 2.0) * (blend * blend)) * ((3.0 - fade * 2.0) * (fade * fade)) + clampedExcess, across) - minorHalf;
   }

   @Override
   public final fj1 createOutline(long size, Constraints2 layoutDirection, DensityScale density) {
      layoutDirection.getClass();
      density.getClass();
      OutlinePath path = OutlinePaths.create();
      // A zero or negative width or height returns the outline of an empty path.
      if (!(Float.intBitsToFloat((int)(size >> 32)) <= 0.0F) && !(Float.intBitsToFloat((int)(size & 0xffffffffL)) <= 0.0F)) {
         SizeKey key = SizeKey.of(size);
         LruCache cache = pathCache;
         List points = (List)cache.get(key);
         if (points == null) {
            double halfWidth = Float.intBitsToFloat((int)(size >> 32)) * 0.5;
            double halfHeight = Float.intBitsToFloat((int)(size & 0xffffffffL)) * 0.5;
            // A center that is not inside the shape makes the edge search meaningless, so the
            // precomputed td0.d list is used instead.
            if (signedDistanceToShape(0.0, 0.0, halfWidth, halfHeight) >= 0.0) {
               points = td0.d;
            } else {
               // The list is seeded with the angle-0 edge point because appendArcPoints appends
               // only end points.
               ArrayList quarterPoints = gl.N(new GesturePoint[]{GesturePoint.box(solveEdgePoint(halfWidth, halfHeight, 0.0))});
               points = quarterPoints;
               double quarterTurn = Math.PI / 2D;
               appendArcPoints(quarterPoints, halfWidth, halfHeight, 0.0, ((GesturePoint)CollectionSort.first(points)).packed, quarterTurn, solveEdgePoint(halfWidth, halfHeight, quarterTurn), 0);
            }

            // Degenerate results are cached too, so the center test runs once per size.
            cache.put(SizeKey.of(size), points);
         }

         if (points.isEmpty()) {
            return new PathOutline(path);
         }

         double centerX = Float.intBitsToFloat((int)(size >> 32)) * 0.5;
         double centerY = Float.intBitsToFloat((int)(size & 0xffffffffL)) * 0.5;
         // The first point lies at angle 0, so it starts on the right side at the vertical center.
         path.moveTo((float)(Float.intBitsToFloat((int)(((GesturePoint)CollectionSort.first(points)).packed >> 32)) + centerX), (float)centerY);

         // Mirror the first quadrant into all four quadrants, reversing order on odd ones.
         for(int quarter = 0; quarter < 4; ++quarter) {
            // The loop treats this as an iterator over the indices of points, ending when hasMore
            // is false.
            Iterator iterator = gl.B(points).iterator();

            while(true) {
               IndexIterator indices = (IndexIterator)iterator;
               if (!indices.hasMore) {
                  break;
               }

               int index = indices.nextInt();
               // Odd quarters walk the list backwards so the path runs around without jumping.
               // Quarter 0 goes from 0° to 90° as stored, quarter 1 (x negated, reversed) from 90°
               // to 180°, quarter 2 (both negated) from 180° to 270°, and quarter 3 (y negated,
               // reversed) from 270° back to 360°.
               if (quarter % 2 != 0) {
                  index = points.size() - 1 - index;
               }

               long point = ((GesturePoint)points.get(index)).packed;
               double x;
               if (quarter == 1 || quarter == 2) {
                  x = -Float.intBitsToFloat((int)(point >> 32));
               } else {
                  x = Float.intBitsToFloat((int)(point >> 32));
               }

               double y;
               if (quarter >= 2) {
                  y = -Float.intBitsToFloat((int)(point & 0xffffffffL));
               } else {
                  y = Float.intBitsToFloat((int)(point & 0xffffffffL));
               }

               path.lineTo((float)(x + centerX), (float)(y + centerY));
            }
         }

         path.path.close();
      }

      return new PathOutline(path);
   }
}
