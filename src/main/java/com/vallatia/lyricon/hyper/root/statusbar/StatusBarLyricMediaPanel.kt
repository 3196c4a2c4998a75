/*
 * Shows a floating media card in a PopupWindow just below an anchor view, and lets the user view
 * and control whatever MediaController the caller's provider returns. toggle goes either to show
 * or to dismiss. show builds the view tree in buildCard, which stores the live views in this
 * object's fields, then opens the popup and starts a ticker that calls refresh every 250 ms. Once
 * the card is attached, applyBackdropBlur tries the window's own background blur through
 * reflection, and otherwise uses a coarse wallpaper blur. dismiss stops everything and clears the
 * fields, so this state lives only from one show to its dismiss.
 */
package com.vallatia.lyricon.hyper.root.statusbar

import android.animation.ValueAnimator
import android.app.WallpaperManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.session.MediaController
import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import com.vallatia.lyricon.hyper.root.utils.HookLogger
import com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo

import java.lang.reflect.Method
import java.util.Random

import kotlin.math.min

/**
 * 媒体卡：进度拖动 + 背景模糊（反射 createBackgroundBlurDrawable 真模糊，失败回退到壁纸模糊）。
 */
internal object StatusBarLyricMediaPanel {

	private const val TAG = "LyricMediaPanel"
	private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
	private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
	private const val CARD_WIDTH_DP = 380
	private const val CARD_HEIGHT_DP = 196
	private const val CORNER_DP = 28f
	private const val UPDATE_INTERVAL_MS = 250L
	private const val SCREEN_MARGIN_DP = 16
	/**
	 * Base blur radius in dp. applyBackdropBlur multiplies it by density, divides by three and
	 * applies a floor of 40 px.
	 */
	private const val BLUR_RADIUS = 80
	private const val BLUR_TINT = 0x1F0B0C11

	/**
	 * All view updates, the ticker and the delayed callbacks run on the main thread through this
	 * handler.
	 */
	private val mainHandler = Handler(Looper.getMainLooper())

	private var popup: PopupWindow? = null
	/**
	 * Called again for every refresh and every button press, so the controller is never cached.
	 * show sets it and dismiss clears it.
	 */
	private var controllerProvider: (() -> MediaController?)? = null
	private var titleView: TextView? = null
	private var artistView: TextView? = null
	private var coverView: ImageView? = null
	private var seekBar: SeekBar? = null
	private var positionView: TextView? = null
	private var durationView: TextView? = null
	private var playButton: ImageButton? = null
	/**
	 * Holds the title|artist|media-id key of the cover now shown, so art is reloaded only when
	 * that key changes. show resets it to null so the first refresh always loads the cover.
	 */
	private var lastCoverKey: String? = null
	private var flowLight: FlowLightView? = null
	private var glassBackdrop: ImageView? = null
	/**
	 * True while the user holds the seek bar thumb. During that time refresh leaves the progress
	 * and position text alone, so the ticker does not pull the thumb back.
	 */
	private var dragging = false

	/**
	 * A self-reposting loop: each run refreshes the card and schedules the next run. It stops by
	 * itself once the popup is null or hidden, and dismiss also removes any run still pending.
	 */
	private val ticker = object : Runnable {
		override fun run() {
			val p = popup ?: return
			if (!p.isShowing) return
			refresh()
			mainHandler.postDelayed(this, UPDATE_INTERVAL_MS)
		}
	}

	internal fun isShowing(): Boolean =
		popup?.isShowing == true

	/**
	 * A second tap on the anchor while the card is up closes it with the fade. Otherwise a fresh
	 * card is built from scratch.
	 */
	fun toggle(anchor: View, controllerProvider: () -> MediaController?) {
		if (popup?.isShowing == true) {
			dismiss(animate = true)
		} else {
			show(anchor, controllerProvider)
		}
	}

	/**
	 * popup is cleared before the fade starts, so isShowing and toggle already treat the card as
	 * gone and a new show can begin. The fading window is still closed by the end action, which
	 * holds its own reference p. The view fields are nulled so late listener callbacks have
	 * nothing left to update.
	 */
	internal fun dismiss(animate: Boolean) {
		mainHandler.removeCallbacks(ticker)
		val p = popup ?: return
		popup = null
		flowLight?.stop()
		flowLight = null
		val card = p.contentView
		if (animate && card != null) {
			card.animate().alpha(0f).scaleX(0.96f).scaleY(0.96f).setDuration(130L)
				.withEndAction({ runCatching { p.dismiss() } }).start()
		} else {
			runCatching { p.dismiss() }
		}
		glassBackdrop = null
		coverView = null
		titleView = null
		artistView = null
		seekBar = null
		positionView = null
		durationView = null
		playButton = null
		controllerProvider = null
		dragging = false
	}

	private fun show(anchor: View, controllerProvider: () -> MediaController?) {
		this.controllerProvider = controllerProvider
		lastCoverKey = null
		val ctx = anchor.context
		val density = ctx.resources.displayMetrics.density
		val card = buildCard(ctx, density)

		val screenWidth = ctx.resources.displayMetrics.widthPixels
		// The card is capped at 380 dp but keeps a 16 dp margin on each side. At 1080 px wide and
		// density 2.75 this gives min(1080 - 88, 1045), which is 992 px.
		val widthPx = min(screenWidth - (SCREEN_MARGIN_DP * density).toInt() * 2, (CARD_WIDTH_DP * density).toInt())
		val heightPx = (CARD_HEIGHT_DP * density).toInt()
		// The popup is neither focusable nor touch-modal, so the status bar still gets touches.
		// Setting it outside-touchable makes ACTION_OUTSIDE reach the interceptor below.
		val p = PopupWindow(card, widthPx, heightPx).apply {
			isFocusable = false
			isTouchModal = false
			isOutsideTouchable = true
			isClippingEnabled = false
			elevation = 22f * density
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			// Any touch outside the card, whether it arrives as ACTION_OUTSIDE or as a DOWN
			// outside the view's bounds, closes the card with the fade and is consumed. Every
			// other event goes to the card as normal.
			setTouchInterceptor { v, event ->
				if (event.action == MotionEvent.ACTION_OUTSIDE ||
					(event.action == MotionEvent.ACTION_DOWN &&
						(event.x < 0 || event.x >= v.width || event.y < 0 || event.y >= v.height))
				) {
					this@StatusBarLyricMediaPanel.dismiss(animate = true)
					true
				} else false
			}
		}
		popup = p

		// The first fill runs before the popup is shown, so the card never appears with empty
		// labels.
		refresh()
		runCatching {
			val loc = IntArray(2)
			anchor.getLocationOnScreen(loc)
			// Centres the card horizontally: (1080 - 992) / 2 = 44 px. It is then placed 8 dp
			// below the anchor's bottom edge on screen.
			val x = ((screenWidth - widthPx) / 2).coerceAtLeast(0)
			p.showAtLocation(anchor, Gravity.TOP or Gravity.START, x, loc[1] + anchor.height + (8f * density).toInt())
		}.onFailure {
			HookLogger.w(TAG, "玻璃卡弹出失败: ${it.message}")
			// If the popup fails to appear, all state is torn down at once, and no animation, blur
			// or ticker is started.
			dismiss(animate = false)
			return
		}

		// The card starts transparent and slightly shrunk, then scales up and fades in over 170
		// ms.
		card.alpha = 0f
		card.scaleX = 0.94f
		card.scaleY = 0.94f
		card.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(170L).start()
		// popup 的 decorView 在弹出后挂到窗口，此处申请背景模糊
		card.post { applyBackdropBlur(card) }

		// The first tick is delayed one interval because refresh has already run above.
		mainHandler.postDelayed(ticker, UPDATE_INTERVAL_MS)
		HookLogger.i(TAG, "玻璃媒体卡已弹出 widthDp=$CARD_WIDTH_DP")
	}

	private fun buildCard(ctx: Context, density: Float): View {
		val root = FrameLayout(ctx).apply {
			// Clipping the root to the rounded outline keeps the backdrop, the overlays and the
			// blur drawable inside the rounded corners.
			clipToOutline = true
			outlineProvider = object : android.view.ViewOutlineProvider() {
				override fun getOutline(view: View, outline: android.graphics.Outline) {
					outline.setRoundRect(0, 0, view.width, view.height, CORNER_DP * density)
				}
			}
		}

		// Holds the wallpaper-blur fallback. It stays transparent until applyBackdropBlur decides
		// the real blur is not available.
		val backdrop = ImageView(ctx).apply {
			scaleType = ImageView.ScaleType.CENTER_CROP
			alpha = 0f
		}
		glassBackdrop = backdrop
		// The layers stack from bottom to top: backdrop image, dark gradient tint, glass
		// highlights with grain, moving light band, the content, and last the 1 px rim.
		root.addView(backdrop, FrameLayout.LayoutParams(MATCH, MATCH))
		root.addView(View(ctx).apply {
			background = GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				intArrayOf(0x2A15161C, 0x1F0C0D11)
			)
		}, FrameLayout.LayoutParams(MATCH, MATCH))
		root.addView(GlassSurfaceView(ctx, density), FrameLayout.LayoutParams(MATCH, MATCH))
		flowLight = FlowLightView(ctx, density)
		root.addView(flowLight, FrameLayout.LayoutParams(MATCH, MATCH))

		val content = LinearLayout(ctx).apply {
			orientation = LinearLayout.VERTICAL
			setPadding(
				(16f * density).toInt(),
				(16f * density).toInt(),
				(16f * density).toInt(),
				(14f * density).toInt()
			)
		}

		val topRow = LinearLayout(ctx).apply {
			orientation = LinearLayout.HORIZONTAL
			gravity = Gravity.CENTER_VERTICAL
		}
		coverView = ImageView(ctx).apply {
			scaleType = ImageView.ScaleType.CENTER_CROP
			background = GradientDrawable().apply {
				cornerRadius = 11f * density
				setColor(0x2EFFFFFF)
			}
			// The cover has its own rounded clip, so album art is cut to the same 11 dp corners as
			// its placeholder background.
			clipToOutline = true
			outlineProvider = object : android.view.ViewOutlineProvider() {
				override fun getOutline(view: View, outline: android.graphics.Outline) {
					outline.setRoundRect(0, 0, view.width, view.height, 11f * density)
				}
			}
		}
		topRow.addView(coverView, LinearLayout.LayoutParams((54f * density).toInt(), (54f * density).toInt()))

		val titleLayout = LinearLayout(ctx).apply {
			orientation = LinearLayout.VERTICAL
			setPadding((11f * density).toInt(), 0, (4f * density).toInt(), 0)
		}
		titleView = TextView(ctx).apply {
			setTextColor(Color.WHITE)
			textSize = 16f
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setShadowLayer(1f, 0f, 1f, 0x66000000)
		}
		artistView = TextView(ctx).apply {
			setTextColor(0xA8FFFFFF.toInt())
			textSize = 11f
			maxLines = 1
			ellipsize = TextUtils.TruncateAt.END
			setPadding(0, (3f * density).toInt(), 0, 0)
		}
		titleLayout.addView(titleView, LinearLayout.LayoutParams(MATCH, WRAP))
		titleLayout.addView(artistView, LinearLayout.LayoutParams(MATCH, WRAP))
		// With width 0 and weight 1, the titles take all the space left between the 54 dp cover
		// and the close button.
		topRow.addView(titleLayout, LinearLayout.LayoutParams(0, WRAP, 1f))

		val close = TextView(ctx).apply {
			text = "×"
			setTextColor(0xBFFFFFFF.toInt())
			textSize = 14f
			gravity = Gravity.CENTER
			background = GradientDrawable().apply {
				shape = GradientDrawable.OVAL
				setColor(0x24FFFFFF)
			}
			setOnClickListener { dismiss(animate = true) }
		}
		topRow.addView(close, LinearLayout.LayoutParams((24f * density).toInt(), (24f * density).toInt()))
		content.addView(topRow, LinearLayout.LayoutParams(MATCH, WRAP))

		// 进度条（可拖动，松手 seekTo）
		seekBar = SeekBar(ctx).apply {
			// Progress is stored in thousandths of the duration, so there are always 1000 steps
			// whatever the track length.
			max = 1000
			progressTintList = ColorStateList.valueOf(Color.WHITE)
			thumbTintList = ColorStateList.valueOf(Color.WHITE)
			progressBackgroundTintList = ColorStateList.valueOf(Color.argb(56, 255, 255, 255))
			setPadding(0, 0, 0, 0)
			setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
				// Only user drags update the label, as a preview of the target. Progress 500 on a
				// 240000 ms track shows 120000 ms, which is 02:00. With no controller or no
				// duration the label shows 00:00.
				override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
					if (fromUser) {
						val duration = controllerProvider?.invoke()?.metadata
							?.getLong(MediaMetadata.METADATA_KEY_DURATION) ?: 0L
						positionView?.text = formatTime(progress * duration / 1000L)
					}
				}

				override fun onStartTrackingTouch(sb: SeekBar) {
					dragging = true
				}

				// The seek is sent only on release, converting progress back to time: progress 250
				// of 240000 ms seeks to 60000 ms. dragging is cleared first so the next tick
				// resumes syncing. Without a controller nothing is sent.
				override fun onStopTrackingTouch(sb: SeekBar) {
					dragging = false
					val controller = controllerProvider?.invoke() ?: return
					val duration = controller.metadata?.getLong(MediaMetadata.METADATA_KEY_DURATION) ?: 0L
					val target = duration * sb.progress / 1000L
					runCatching { controller.transportControls?.seekTo(target) }
				}
			})
		}
		content.addView(seekBar, LinearLayout.LayoutParams(MATCH, WRAP).apply {
			topMargin = (9f * density).toInt()
		})

		val timeRow = FrameLayout(ctx)
		positionView = TextView(ctx).apply {
			setTextColor(0x8AFFFFFF.toInt())
			textSize = 9.5f
			text = "00:00"
		}
		durationView = TextView(ctx).apply {
			setTextColor(0x8AFFFFFF.toInt())
			textSize = 9.5f
			text = "00:00"
		}
		timeRow.addView(positionView, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.START))
		timeRow.addView(durationView, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.END))
		content.addView(timeRow, LinearLayout.LayoutParams(MATCH, WRAP))

		val buttonRow = LinearLayout(ctx).apply {
			orientation = LinearLayout.HORIZONTAL
			gravity = Gravity.CENTER
			setPadding(0, (10f * density).toInt(), 0, 0)
		}
		val previous = iconButton(ctx, android.R.drawable.ic_media_previous, density, 38) {
			runCatching { controllerProvider?.invoke()?.transportControls?.skipToPrevious() }
		}
		// The button starts with the pause icon, and refresh swaps it to match the playback state.
		// A press reads the state at that moment: it pauses only when playing, and calls play in
		// every other state.
		val play = iconButton(ctx, android.R.drawable.ic_media_pause, density, 48, highlighted = true) {
			val controller = controllerProvider?.invoke()
			if (controller != null) {
				if (controller.playbackState?.state == PlaybackState.STATE_PLAYING) {
					runCatching { controller.transportControls?.pause() }
				} else {
					runCatching { controller.transportControls?.play() }
				}
			}
		}
		playButton = play
		val next = iconButton(ctx, android.R.drawable.ic_media_next, density, 38) {
			runCatching { controllerProvider?.invoke()?.transportControls?.skipToNext() }
		}
		buttonRow.addView(previous, LinearLayout.LayoutParams((38f * density).toInt(), (38f * density).toInt()))
		buttonRow.addView(play, LinearLayout.LayoutParams((52f * density).toInt(), (52f * density).toInt()).apply {
			leftMargin = (36f * density).toInt()
			rightMargin = (36f * density).toInt()
		})
		buttonRow.addView(next, LinearLayout.LayoutParams((38f * density).toInt(), (38f * density).toInt()))
		content.addView(buttonRow, LinearLayout.LayoutParams(MATCH, WRAP))

		root.addView(content, FrameLayout.LayoutParams(MATCH, WRAP))
		root.addView(View(ctx).apply {
			background = GradientDrawable().apply {
				shape = GradientDrawable.RECTANGLE
				cornerRadius = CORNER_DP * density
				setColor(Color.TRANSPARENT)
				setStroke(1, 0x4DFFFFFF)
			}
		}, FrameLayout.LayoutParams(MATCH, MATCH))
		return root
	}

	private fun iconButton(
		ctx: Context,
		resId: Int,
		density: Float,
		sizeDp: Int,
		highlighted: Boolean = false,
		onClick: () -> Unit
	): ImageButton =
		ImageButton(ctx).apply {
			setImageResource(resId)
			imageTintList = ColorStateList.valueOf(Color.WHITE)
			// The highlighted button gets a brighter filled circle with a rim, and more padding
			// (14 dp instead of 11 dp), which leaves the icon smaller within its larger frame.
			background = if (highlighted) {
				GradientDrawable().apply {
					shape = GradientDrawable.OVAL
					setColor(0x2EFFFFFF)
					setStroke(1, 0x26FFFFFF)
				}
			} else {
				GradientDrawable().apply {
					shape = GradientDrawable.OVAL
					setColor(0x14FFFFFF)
				}
			}
			val pad = ((if (highlighted) 14 else 11) * density).toInt()
			setPadding(pad, pad, pad, pad)
			setOnClickListener { onClick() }
		}

	private fun refresh() {
		// With no controller, every view is reset to a placeholder, so a card kept open after
		// playback ends shows no stale track.
		val controller = controllerProvider?.invoke()
		if (controller == null) {
			titleView?.text = "没有正在播放的媒体"
			artistView?.text = ""
			positionView?.text = "00:00"
			durationView?.text = "00:00"
			seekBar?.progress = 0
			coverView?.setImageDrawable(null)
			lastCoverKey = null
			return
		}
		val meta = controller.metadata
		// The title falls back from TITLE to DISPLAY_TITLE to a fixed placeholder. The artist
		// falls back from ARTIST to ALBUM_ARTIST to empty.
		val title = meta?.getString(MediaMetadata.METADATA_KEY_TITLE)
			?: meta?.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE)
			?: "未知歌曲"
		val artist = meta?.getString(MediaMetadata.METADATA_KEY_ARTIST)
			?: meta?.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)
			?: ""
		val duration = meta?.getLong(MediaMetadata.METADATA_KEY_DURATION) ?: 0L
		val state = controller.playbackState
		// The position is the value in the playback state, advanced by the time played since the
		// session reported it.
		val position = CurrentMediaInfo.livePosition(state)

		titleView?.text = title
		artistView?.text = artist
		durationView?.text = formatTime(duration)
		if (!dragging) {
			positionView?.text = formatTime(position)
			// The position is clamped into the track, then turned into thousandths: 60000 of
			// 240000 ms gives 250. A zero or unknown duration keeps progress at 0 and avoids
			// division by zero.
			seekBar?.progress = if (duration > 0L) (position.coerceIn(0L, duration) * 1000L / duration).toInt() else 0
		}
		playButton?.setImageResource(if (state?.state == PlaybackState.STATE_PLAYING) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
		refreshCover(meta, title, artist)
	}

	private fun refreshCover(meta: MediaMetadata?, title: String, artist: String) {
		val mediaId = meta?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID)
		// A missing media id becomes empty, so tracks with the same title and artist and no id
		// share one key and keep the first cover.
		val key = "$title|$artist|${mediaId.orEmpty()}"
		if (key == lastCoverKey) return
		lastCoverKey = key
		// Art is looked up from ALBUM_ART, then ART, then DISPLAY_ICON. With none of them the
		// cover is cleared, but the key is still recorded.
		val bitmap = meta?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
			?: meta?.getBitmap(MediaMetadata.METADATA_KEY_ART)
			?: meta?.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON)
		if (bitmap == null) {
			coverView?.setImageDrawable(null)
			return
		}
		coverView?.setImageBitmap(bitmap)
	}

	private fun formatTime(ms: Long): String {
		// Negative input shows as 00:00. Minutes do not roll over into hours, so 3725000 ms gives
		// 3725 s and shows as 62:05.
		val totalSeconds = (ms / 1000L).coerceAtLeast(0L)
		return String.format("%02d:%02d", totalSeconds / 60L, totalSeconds % 60L)
	}

	// ===== 背景模糊 =====

	/** 对玻璃卡自身 decorView 申请背景模糊：反射 createBackgroundBlurDrawable，失败回退壁纸模糊。 */
	private fun applyBackdropBlur(card: View) {
		// This runs from card.post, so the popup window exists by now. The radius and corners are
		// converted to pixels for the reflected setters.
		val density = card.resources.displayMetrics.density
		val radiusPx = BLUR_RADIUS * density
		val cornerPx = CORNER_DP * density
		// Three reflective steps can fail here: getting the view root, finding
		// createBackgroundBlurDrawable, and getting a Drawable back. Any of them ends in null and
		// a logged warning.
		val real = runCatching {
			// 系统关闭了跨窗口模糊时，模糊 Drawable 画不出任何东西：按不可用处理
			if (card.context.getSystemService(WindowManager::class.java)?.isCrossWindowBlurEnabled != true) error("跨窗口模糊未开启")
			val vr = findMethod(card.javaClass, "getViewRootImpl", 0)?.invoke(card)
				?: error("拿不到 ViewRootImpl")
			val createBlur = findMethod(vr.javaClass, "createBackgroundBlurDrawable", 0)
				?: error("该窗口不支持背景模糊")
			createBlur.invoke(vr) as? Drawable ?: error("模糊 Drawable 为空")
		}.getOrElse {
			HookLogger.w(TAG, "真背景模糊不可用: ${it.message}")
			null
		}

		// Fallback: the decoded wallpaper blur is shown on the backdrop at full opacity. A null
		// bitmap leaves the backdrop empty.
		if (real == null) {
			if (glassBackdrop != null) glassBackdrop?.setImageBitmap(wallpaperBlur(card.context)).also { glassBackdrop?.alpha = 1f }
			return
		}
		// 参数反射单独兜底：失败也回退到壁纸模糊
		val applied = runCatching {
			// With density 2.75 the radius is 220 px / 3, which is 73. With density 1 it would be
			// 26, so it is raised to 40.
			findMethod(real.javaClass, "setBlurRadius", 1)?.invoke(real, (radiusPx / 3f).toInt().coerceAtLeast(40))
			findMethod(real.javaClass, "setCornerRadius", 4)?.invoke(real, cornerPx, cornerPx, cornerPx, cornerPx)
			findMethod(real.javaClass, "setColor", 1)?.invoke(real, BLUR_TINT)
			// A setter that cannot be found is skipped by the null-safe call, and only an
			// exception from an invoke counts as failure. The background is set last, so a failing
			// setter leaves the card without the drawable.
			card.background = real
		}
		applied.onFailure { HookLogger.w(TAG, "背景模糊参数设置失败: ${it.message}") }
		if (applied.isFailure) {
			if (glassBackdrop != null) glassBackdrop?.setImageBitmap(wallpaperBlur(card.context)).also { glassBackdrop?.alpha = 1f }
			return
		}
		// When the real blur works, the backdrop stays hidden so the wallpaper image does not
		// cover it.
		glassBackdrop?.alpha = 0f
		HookLogger.i(TAG, "真玻璃背景模糊已启用 radius=$BLUR_RADIUS")
	}

	private fun findMethod(clazz: Class<*>?, name: String, argCount: Int): Method? {
		// Walks up the superclass chain and returns the first declared method that matches the
		// name and parameter count, even a non-public one. Making it accessible is attempted, and
		// a failure there is ignored. It returns null when nothing matches.
		var current: Class<*>? = clazz
		while (current != null) {
			current.declaredMethods.firstOrNull { it.name == name && it.parameterCount == argCount }
				?.let { return it.apply { runCatching { isAccessible = true } } }
			current = current.superclass
		}
		return null
	}

	/** 读系统壁纸、缩小再放大，作背景模糊回退。 */
	private fun wallpaperBlur(ctx: Context): Bitmap? = runCatching {
		// Returns null when there is no wallpaper drawable or when any step throws, and callers
		// then show an empty backdrop.
		val wm = WallpaperManager.getInstance(ctx)
		val drawable = wm.drawable ?: wm.peekDrawable() ?: return@runCatching null
		// A fixed 720 × 1152 canvas is used whatever the screen size. The backdrop's CENTER_CROP
		// fits it to the card.
		val w = 720
		val h = 1152
		val base = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
		Canvas(base).also { drawable.setBounds(0, 0, w, h) }.run { drawable.draw(this) }
		// The blur comes from resampling alone: 720 × 1152 shrinks to 20 × 32, then grows to 90 ×
		// 144 and finally back to 720 × 1152 with filtering. Only about 640 pixels of detail
		// survive.
		val tiny = Bitmap.createScaledBitmap(base, w / 36, h / 36, true)
		val blurred = Bitmap.createScaledBitmap(tiny, w / 8, h / 8, true)
		val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
		Canvas(out).drawBitmap(blurred, null, Rect(0, 0, w, h), Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
		out
	}.getOrNull()

	/** 缓慢横扫的流光层。 */
	class FlowLightView(ctx: Context, private val density: Float) : View(ctx) {
		// The animator starts as soon as the view is built and loops every 2600 ms until stop
		// cancels it. Each frame stores the phase and redraws.
		private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		private var phase = 0f
		private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
			duration = 2600L
			repeatCount = ValueAnimator.INFINITE
			interpolator = LinearInterpolator()
			addUpdateListener(FlowLightUpdateListener().also { it.flowLightView = this@FlowLightView })
			start()
		}

		override fun onDraw(canvas: Canvas) {
			val w = width.toFloat()
			val h = height.toFloat()
			if (w <= 0f || h <= 0f) return
			val band = 74f * density
			// The band is 74 dp wide and sweeps from fully off the left edge to fully off the
			// right. At phase 0, x is -band; at phase 1, x is w + band, so the loop restarts out
			// of view.
			val x = (w + band * 2) * phase - band
			paint.shader = LinearGradient(
				x, 0f, x + band, h,
				intArrayOf(0x00FFFFFF, 0x20FFFFFF, 0x00FFFFFF),
				floatArrayOf(0f, 0.5f, 1f),
				Shader.TileMode.CLAMP
			)
			canvas.drawRect(0f, 0f, w, h, paint)
		}

		fun stop() {
			runCatching { animator.cancel() }
		}

		companion object {
			/** 每帧（FlowLightUpdateListener 转来）：记下相位并重画。 */
			@JvmStatic
			fun onAnimatorUpdate(view: FlowLightView?, animator: ValueAnimator) {
				val v = view ?: return
				v.phase = animator.animatedValue as Float
				v.invalidate()
			}
		}
	}

	/** 磨砂玻璃层：渐变高光 + 底部压暗 + 噪点颗粒。 */
	class GlassSurfaceView(ctx: Context, private val density: Float) : View(ctx) {
		private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
		/**
		 * The fixed seed 7 gives the same grain on every card. Each 96 px tile pixel is a random
		 * grey with alpha between 10 and 31.
		 */
		private val noise: Bitmap? = runCatching {
			val tile = 96
			val bmp = Bitmap.createBitmap(tile, tile, Bitmap.Config.ARGB_8888)
			val rnd = Random(7L)
			val pixels = IntArray(tile * tile)
			for (i in pixels.indices) {
				val alpha = rnd.nextInt(22) + 10
				val v = rnd.nextInt(256)
				pixels[i] = (alpha shl 24) or (v shl 16) or (v shl 8) or v
			}
			bmp.setPixels(pixels, 0, tile, 0, 0, tile, tile)
			bmp
		}.getOrNull()
		/**
		 * The bitmap shader repeats the tile in both directions, so the grain covers a card of any
		 * size without scaling.
		 */
		private val noiseShader = noise?.let { BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }

		override fun onDraw(canvas: Canvas) {
			val w = width.toFloat()
			val h = height.toFloat()
			if (w <= 0f || h <= 0f) return
			// Four passes share one paint: a top highlight over the upper 55 %, a radial glow near
			// the top-left, darkening over the lower 45 %, and finally the grain.
			paint.shader = LinearGradient(
				0f, 0f, 0f, h * 0.55f,
				intArrayOf(0x33FFFFFF, 0x14FFFFFF, 0x00FFFFFF),
				floatArrayOf(0f, 0.45f, 1f),
				Shader.TileMode.CLAMP
			)
			canvas.drawRect(0f, 0f, w, h, paint)
			paint.shader = RadialGradient(
				w * 0.18f, h * 0.02f, w * 0.9f,
				intArrayOf(0x26FFFFFF, 0x0DFFFFFF, 0x00FFFFFF),
				floatArrayOf(0f, 0.5f, 1f),
				Shader.TileMode.CLAMP
			)
			canvas.drawRect(0f, 0f, w, h, paint)
			paint.shader = LinearGradient(
				0f, h * 0.55f, 0f, h,
				intArrayOf(0x00000000, 0x29000000),
				floatArrayOf(0f, 1f),
				Shader.TileMode.CLAMP
			)
			canvas.drawRect(0f, 0f, w, h, paint)
			noiseShader?.let {
				paint.shader = it
				// This alpha of 40 multiplies with each noise pixel's own alpha, keeping the grain
				// faint. It is reset to 255 afterwards so the gradients of the next frame draw at
				// full strength.
				paint.alpha = 40
				canvas.drawRect(0f, 0f, w, h, paint)
				paint.alpha = 255
			}
			// The shader is cleared so the paint keeps no reference to the last gradient between
			// frames.
			paint.shader = null
		}
	}
}
