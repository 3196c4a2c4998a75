/*
 * Supplies a drawable that paints the current track's album cover clipped to a pill shape, plus
 * helpers that fetch that cover. The cover comes from the package currently providing lyrics, via
 * the media info resolver, and a recycled bitmap counts as no cover. CoverDrawable rotates
 * portrait covers by 90 degrees, scales the image to the full bounds width and centres it
 * vertically.
 */
package com.vallatia.lyricon.hyper.root.island.upstream

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.vallatia.lyricon.hyper.root.LyriconDataBridge
import com.vallatia.lyricon.hyper.root.media.CurrentMediaInfoResolver

object IslandCoverBackgroundController {

    class CoverDrawable(val bitmap: Bitmap) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isFilterBitmap = true }
        private val clipPath = Path()
        private val clipRect = RectF()

        /**
         * Keeps clipRect equal to the bounds, because draw builds its clip path from clipRect
         * rather than from bounds.
         */
        public override fun onBoundsChange(bounds: Rect) {
            clipRect.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            if (bounds.isEmpty) return

            val bmpW = bitmap.width.toFloat()
            val bmpH = bitmap.height.toFloat()
            if (bmpW <= 0f || bmpH <= 0f) return

            // 如果封面是竖向的（高>宽），旋转90度使其横向
            val displayBitmap = if (bmpH > bmpW) {
                val matrix = android.graphics.Matrix()
                matrix.postRotate(90f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else {
                bitmap
            }

            val displayW = displayBitmap.width.toFloat()
            val displayH = displayBitmap.height.toFloat()

            // 圆角裁剪
            clipPath.reset()
            // A radius of half the height turns both ends into semicircles.
            val cornerRadius = bounds.height() / 2f
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)

            val saveCount = canvas.save()
            canvas.clipPath(clipPath)

            // 按宽度缩放（等比全宽显示），垂直居中
            val scaleRatio = bounds.width().toFloat() / displayW
            val scaledH = displayH * scaleRatio

            val top = bounds.top + (bounds.height() - scaledH) / 2f

            val destRect = RectF(
                bounds.left.toFloat(),
                top,
                bounds.right.toFloat(),
                top + scaledH
            )
            // A null source rect draws the whole bitmap, stretched into destRect.
            canvas.drawBitmap(displayBitmap, null, destRect, paint)
            canvas.restoreToCount(saveCount)
        }

        override fun setAlpha(alpha: Int) { paint.alpha = alpha }
        override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    fun hasCover(context: Context?): Boolean {
        val cover = resolveCurrentCover(context)
        // Runs the full resolve each time.
        return cover != null && !cover.isRecycled
    }

    fun resolveCurrentCover(context: Context?): Bitmap? {
        if (context == null) {
            android.util.Log.e("CoverBgDebug", "resolveCurrentCover: ctx=null")
            return null
        }
        // With no package name, or a blank one, no cover is looked up.
        val pkg = LyriconDataBridge.getCurrentLyricPackageName()
        if (pkg.isNullOrBlank()) {
            android.util.Log.e("CoverBgDebug", "resolveCurrentCover: pkg=null/blank")
            return null
        }
        // An album art that is missing or already recycled yields null.
        return CurrentMediaInfoResolver.getMediaInfo(context, pkg).albumArt?.takeIf { !it.isRecycled }
    }
}
