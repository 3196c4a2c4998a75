/*
 * Draws a blurred backdrop behind a node through a chain of offscreen layers held in passes.
 * drawBlur maps the node's size to root coordinates at the given scale and splits it into 16-pixel
 * tiles. It records the backdrop into the first layer through BlurSourceRecorder. Downsample
 * layers are then recorded with the blurShaderRest effect and blur layers with the blurShader
 * effect. Finally the last layer is drawn stretched back to the node's size. The last* and cached*
 * fields keep the previous sizes, density and direction, so shader uniforms and layer recordings
 * are redone only when these change.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;

public final class BlurRenderNode {
   /**
    * Blur shader; its inputSize and in_blurOffset uniforms are set once per pass in drawBlur.
    */
   public RuntimeShader blurShader;
   /**
    * Downsampling shader taking inputSize, inputScale and outputSize uniforms; when null, the
    * downsample effect is skipped.
    */
   public RuntimeShader blurShaderRest;
   public int passCount;
   /**
    * Packed blur size for which blur uniforms and effects were last applied.
    */
   public long lastKey;
   /**
    * Layer 0 holds the recorded source, the next one or two are downsample layers, and the
    * remaining ones carry blur passes; the last is drawn.
    */
   public ArrayList passes;
   public BlurParams params;
   public long lastSize;
   public ht pipeline;
   public Constraints2 cachedLayoutDirection;
   public LayerDensity cachedSize;
   /**
    * Despite the name, this holds the packed source size from the last re-recording, and
    * lastSizeKey holds the packed tile counts.
    */
   public long lastOffsetKey;
   public long lastSizeKey;

   public final void drawBlur(pb0 scope, ScrollRequest coordinates, float scale, long offset, float dimAlpha) {
      int passCount = this.passCount;
      scope.getClass();
      long size = scope.d();
      if (coordinates.isAttached()) {
         int widthBits = (int)(size >> 32);
         if (!(Float.intBitsToFloat(widthBits) <= 0.0F)) {
            int heightBits = (int)(size & 0xffffffffL);
            if (!(Float.intBitsToFloat(heightBits) <= 0.0F)) {
               Constraints2 layoutDirection = scope.getLayoutDirection();
               BlurParams params = this.params;
               int downsample = params.downsample;
               ArrayList passes = this.passes;
               layoutDirection.getClass();
               ScaledLayer result;
               // Without passes or an attached, non-empty node there is no blurred result, and the
               // fallback drawing below runs.
               if (passCount > 0 && !passes.isEmpty() && coordinates.isAttached() && !(Float.intBitsToFloat(widthBits) <= 0.0F) && !(Float.intBitsToFloat(heightBits) <= 0.0F)) {
                  // Size of the node after mapping to root coordinates and applying the scale.
                  long origin = coordinates.localToRoot(0L);
                  // Local (width, 0) and (0, height) are mapped to root space and measured from
                  // the mapped origin, so ancestor scaling or rotation is reflected in the size.
                  long rightEdge = coordinates.localToRoot((long)Float.floatToRawIntBits(Float.intBitsToFloat(widthBits)) << 32 | Float.floatToRawIntBits(0.0F) & 0xffffffffL);
                  float height = Float.intBitsToFloat(heightBits);
                  long zeroBits = Float.floatToRawIntBits(0.0F);
                  long bottomEdge = coordinates.localToRoot(Float.floatToRawIntBits(height) & 0xffffffffL | zeroBits << 32);
                  float scaledWidth = GesturePoint.distance(GesturePoint.minus(rightEdge, origin)) * scale;
                  float scaledHeight = GesturePoint.distance(GesturePoint.minus(bottomEdge, origin)) * scale;
                  if (Math.abs(scaledWidth) <= Float.MAX_VALUE && Math.abs(scaledHeight) <= Float.MAX_VALUE && !(scaledWidth <= 0.0F) && !(scaledHeight <= 0.0F)) {
                     // Tiles are 16 pixels, at least one per axis; a scaled width of 100 gives
                     // ceil(6.25) = 7.
                     int tilesX = (int)(float)Math.ceil(scaledWidth / 16.0F);
                     if (tilesX < 1) {
                        tilesX = 1;
                     }

                     int tilesY = (int)(float)Math.ceil(scaledHeight / 16.0F);
                     if (tilesY < 1) {
                        tilesY = 1;
                     }

                     int iterations = params.iterations;
                     long widthPart;
                     long heightPart;
                     // With downsample 8 the source is snapped to whole tiles at 8 pixels each (7
                     // tiles give 56); otherwise it is the rounded-up scaled size (100).
                     if (downsample != 8) {
                        int ceilWidth = (int)(float)Math.ceil(scaledWidth);
                        int ceilHeight = (int)(float)Math.ceil(scaledHeight);
                        widthPart = (long)ceilWidth << 32;
                        heightPart = ceilHeight;
                     } else {
                        widthPart = (long)(tilesX * 8) << 32;
                        heightPart = tilesY * 8;
                     }

                     long sourceSize = heightPart & 0xffffffffL | widthPart;
                     // Blur size is tiles × (16 / downsample): 7 tiles give 14 at downsample 8 and
                     // 7 at downsample 16. A downsample of 0 throws ArithmeticException.
                     int factor = 16 / downsample;
                     long blurSize = factor * tilesY & 0xffffffffL | (long)(tilesX * factor) << 32;
                     RuntimeShader blurShader = this.blurShader;
                     // lastKey is updated only in this branch, so with zero iterations the
                     // uniforms are checked again on every draw.
                     if (!FloatUtils.areEqual(this.lastKey, blurSize) && iterations != 0) {
                        blurShader.setFloatUniform("inputSize", (int)(blurSize >> 32), (int)(blurSize & 0xffffffffL));
                        if (1 <= iterations) {
                           int pass = 1;

                           while(true) {
                              blurShader.setFloatUniform("in_blurOffset", pass * params.offsetStep);
                              // Blur layers start after the downsample layers: index 2 when
                              // downsample is 16 (two downsample steps), else index 1. Pass p uses
                              // a blur offset of p × offsetStep.
                              il0 layer = (il0)passes.get((downsample == 16 ? 2 : 1) + pass - 1);
                              RenderEffect effect = RenderEffect.createRuntimeShaderEffect(blurShader, "child");
                              effect.getClass();
                              layer.m(BackgroundModifiers.wrap(effect));
                              if (pass == iterations) {
                                 break;
                              }

                              ++pass;
                           }
                        }

                        this.lastKey = blurSize;
                     }

                     LayerDensity density = ComposedModifiers.createDensity(scope.b(), scope.p());
                     il0 sourceLayer = (il0)passes.get(0);
                     BlurSourceRecorder recorder = new BlurSourceRecorder();
                     recorder.node = this;
                     recorder.dimAlpha = dimAlpha;
                     recorder.recordSize = sourceSize;
                     recorder.drawSize = size;
                     recorder.coordinates = coordinates;
                     recorder.scale = scale;
                     recorder.offset = offset;
                     // The fence publishes the recorder's fields before another component receives
                     // it.
                     VarHandle.storeStoreFence();
                     sourceLayer.e(density, layoutDirection, sourceSize, recorder);
                     RuntimeShader downsampleShader = this.blurShaderRest;
                     long tileSize = (long)tilesX << 32 | tilesY & 0xffffffffL;
                     LayerDensity cached = this.cachedSize;
                     // Re-record the downsample chain only when sizes, density or direction changed.
                     if (!FloatUtils.areEqual(this.lastSizeKey, tileSize) || !FloatUtils.areEqual(this.lastOffsetKey, sourceSize) || cached == null || cached.density != density.density || cached.fontScale != density.fontScale || this.cachedLayoutDirection != layoutDirection) {
                        int lastIndex = passes.size() - 1;
                        if (1 <= lastIndex) {
                           long inputSize = sourceSize;
                           int index = 1;

                           while(true) {
                              il0 input = (il0)passes.get(index - 1);
                              // Indices up to the downsample count (1 or 2) downsample. Only an
                              // index below that count outputs the intermediate tiles × 4 size;
                              // later ones output blurSize. Example, downsample 16 with 7 tiles:
                              // 100 → 28 → 7. With downsample 8: 56 → 14.
                              int downsampling = index <= (downsample == 16 ? 2 : 1) ? 1 : 0;
                              long outputSize;
                              if (index < (downsample == 16 ? 2 : 1)) {
                                 outputSize = (long)(tilesX * 4) << 32 | tilesY * 4 & 0xffffffffL;
                              } else {
                                 outputSize = blurSize;
                              }

                              if (downsampling != 0 && downsampleShader != null) {
                                 float inputWidth = (int)(inputSize >> 32);
                                 float inputHeight = (int)(inputSize & 0xffffffffL);
                                 downsampleShader.setFloatUniform("inputSize", inputWidth, inputHeight);
                                 float outputWidth = (int)(outputSize >> 32);
                                 float outputHeight = (int)(outputSize & 0xffffffffL);
                                 // inputScale is the shrink ratio per axis, such as 56 / 14 = 4.
                                 downsampleShader.setFloatUniform("inputScale", inputWidth / outputWidth, inputHeight / outputHeight);
                                 downsampleShader.setFloatUniform("outputSize", outputWidth, outputHeight);
                                 RenderEffect effect = RenderEffect.createRuntimeShaderEffect(downsampleShader, "child");
                                 effect.getClass();
                                 input.m(BackgroundModifiers.wrap(effect));
                              }

                              il0 output = (il0)passes.get(index);
                              // Each layer is recorded from the previous layer, which becomes its
                              // PassCallback source.
                              PassCallback callback = new PassCallback(1);
                              callback.source = input;
                              VarHandle.storeStoreFence();
                              output.e(density, layoutDirection, outputSize, callback);
                              if (index == lastIndex) {
                                 break;
                              }

                              ++index;
                              // The next pass reads this pass's output size as its input.
                              inputSize = outputSize;
                           }
                        }

                        this.lastSizeKey = tileSize;
                        this.lastOffsetKey = sourceSize;
                        this.cachedSize = density;
                        this.cachedLayoutDirection = layoutDirection;
                     }

                     il0 finalLayer = (il0)CollectionSort.last(passes);
                     // Stretches the small final layer back to the node's unscaled local size,
                     // such as 100 / 14 ≈ 7.14.
                     float scaleX = Float.intBitsToFloat(widthBits) / (int)(blurSize >> 32);
                     float scaleY = Float.intBitsToFloat(heightBits) / (int)(blurSize & 0xffffffffL);
                     finalLayer.getClass();
                     result = new ScaledLayer();
                     result.layer = finalLayer;
                     result.scaleX = scaleX;
                     result.scaleY = scaleY;
                     VarHandle.storeStoreFence();
                  } else {
                     result = null;
                  }
               } else {
                  result = null;
               }

               if (result != null) {
                  Interval context = scope.N();
                  long previousSize = context.getSize();
                  // The scale is applied between save and a restore in finally, so the transform
                  // is undone even if drawing throws.
                  context.getCanvas().save();

                  try {
                     ((CanvasTransform)context.transform).scale(result.scaleX, result.scaleY, 0L);
                     TextStyles.drawLayer(scope, result.layer);
                  } finally {
                     ComposerHelpers.restore(context, previousSize);
                  }

                  return;
               }

               // Without a blurred layer, pb0.Z draws using lastSize; a positive dimAlpha draws a
               // second pass with that alpha.
               pb0.Z(scope, this.lastSize, 0L, 0L, 0.0F, 0, 126);
               if (dimAlpha > 0.0F) {
                  pb0.Z(scope, -72057594037927936L, 0L, 0L, dimAlpha, 0, 118);
                  return;
               }
            }
         }
      }
   }

   public final void drawScaledBackdrop(pb0 scope, ScrollRequest coordinates, float scale, long offset) {
      Interval context = scope.N();
      long previousSize = context.getSize();
      context.getCanvas().save();

      try {
         CanvasTransform transform = (CanvasTransform)context.transform;
         // Undoes the caller's scale and shifts by the negated offset so the pipeline draws in
         // root-aligned coordinates.
         float inverseScale = 1.0F / scale;
         transform.scale(inverseScale, inverseScale, 0L);
         transform.translate(-Float.intBitsToFloat((int)(offset >> 32)), -Float.intBitsToFloat((int)(offset & 0xffffffffL)));
         this.pipeline.b(scope, coordinates);
      } finally {
         ComposerHelpers.restore(context, previousSize);
      }

   }
}
