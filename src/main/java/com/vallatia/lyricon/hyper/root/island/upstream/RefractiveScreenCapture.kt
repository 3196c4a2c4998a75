/*
 * Captures a screen rectangle around a host view through hidden window-manager capture APIs
 * reached by reflection, and streams the frames to two callbacks. On the view side,
 * updateViewSnapshot caches the display and the layer array, and updateCaptureRegion caches the
 * screen rectangle. start then posts initialization to a handler from GlassCaptureManager, where
 * CaptureAccess resolves the capture API once and a self-rescheduling loop captures, runs
 * prepareFrame and posts delivery to the main thread. A generation counter tags every posted task,
 * so stop or a settings change turns queued work stale; stale tasks recycle their bitmaps and
 * return. Any failure stops the loop and clears hasFrame.
 */
package com.vallatia.lyricon.hyper.root.island.upstream

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

/**
 * Captures the screen region behind a View and delivers it as a [Bitmap].
 */
class RefractiveScreenCapture(
    view: View,
    private val prepareFrame: (Bitmap) -> Bitmap,
    private val onFrame: (Bitmap, Float, Float, Float, Float) -> Unit
) {

    /**
     * Wraps a per-frame capture closure whose reflective handles are already resolved; path labels
     * which capture class produced it, as "iwm-local:" plus the class's simple name.
     */
    class CaptureAccess(
        val path: String,
        private val captureFrame: () -> CapturedFrame?
    ) {
        fun capture(): CapturedFrame? = captureFrame()

        companion object {
            // Candidate capture classes, tried in this order; the first one for which
            // createWindowManagerAccess completes is used.
            private val CAPTURE_CLASS_NAMES = arrayOf(
                "android.window.ScreenCaptureInternal",
                "android.window.ScreenCapture"
            )
            // Layer name prefixes handed to setExcludeOrIncludeLayerNames whenever the builder
            // exposes that method.
            private val EXCLUDED_LAYER_NAMES = arrayOf(
                "StatusBar#",
                "StatusBar1#",
                "NavigationBar0#",
                "DynamicIslandWindow#",
                "VolumePanelDialogController#",
                "ShellDropTarget#",
                "MiuiShellDropTarget#",
                "NotificationModalWindowManager#",
                "SecondaryHomeHandle0#"
            )

            /** Looks up a public method first, then a declared one along the superclass chain. */
            private fun findMethod(
                receiverClass: Class<*>,
                name: String,
                vararg parameterTypes: Class<*>
            ): Method? {
                // getMethod sees only public methods, including inherited ones; on any failure the
                // search falls through to declared methods.
                try {
                    val m = receiverClass.getMethod(name, *parameterTypes)
                    m.isAccessible = true
                    return m
                } catch (t: Throwable) {
                }

                // Walking the superclass chain finds non-public methods declared on ancestors; the
                // loop ends with null after Object, whose superclass is null.
                var current: Class<*>? = receiverClass
                while (current != null) {
                    try {
                        val m = current.getDeclaredMethod(name, *parameterTypes)
                        m.isAccessible = true
                        return m
                    } catch (t: Throwable) {
                        current = current.superclass
                    }
                }
                return null
            }

            // Returns on the first class that yields an access; if every class throws, the last
            // exception is rethrown, so callers see the failure from the final candidate. It never
            // returns null: it either returns an access or throws.
            fun create(
                displayId: Int,
                frameScale: Float,
                regionProvider: () -> Rect?,
                excludeLayersProvider: () -> Any?
            ): CaptureAccess? {
                var lastError: Throwable? = null
                for (className in CAPTURE_CLASS_NAMES) {
                    val result = runCatching {
                        createWindowManagerAccess(
                            displayId, Class.forName(className), frameScale, regionProvider, excludeLayersProvider
                        )
                    }
                    result.exceptionOrNull()?.let { lastError = it }
                    result.getOrNull()?.let { return it }
                }
                lastError?.let { throw it }
                error("no compatible screen capture API")
            }

            // Resolves every reflective handle before returning, so a missing builder, listener
            // factory or captureDisplay throws here and create moves to the next class, and
            // per-frame work only invokes the handles.
            private fun createWindowManagerAccess(
                displayId: Int,
                captureClass: Class<*>,
                frameScale: Float,
                regionProvider: () -> Rect?,
                excludeLayersProvider: () -> Any?
            ): CaptureAccess? {
                val builderClass = Class.forName("${captureClass.name}\$CaptureArgs\$Builder")
                val builderConstructor = builderClass.declaredConstructors.firstOrNull { it.parameterCount == 0 }
                    ?: error("CaptureArgs.Builder unavailable")
                builderConstructor.isAccessible = true
                val captureArgsClass = Class.forName("${captureClass.name}\$CaptureArgs")
                val buildMethod = findMethod(builderClass, "build") ?: error("CaptureArgs unavailable")
                val wmGlobalClass = Class.forName("android.view.WindowManagerGlobal")
                val getWindowManagerService = findMethod(wmGlobalClass, "getWindowManagerService")
                    ?: error("IWindowManager unavailable")
                val windowManager = getWindowManagerService.invoke(null) ?: error("IWindowManager unavailable")
                val createSyncMethod = findMethod(captureClass, "createSyncCaptureListener")
                    ?: error("sync capture listener unavailable")
                // captureDisplay is matched by shape (three parameters, an int first, a second
                // that accepts CaptureArgs); public methods are searched before declared ones.
                val captureDisplayMethod = (
                    windowManager.javaClass.methods.find {
                        it.name == "captureDisplay" &&
                            it.parameterCount == 3 &&
                            it.parameterTypes[0] == Integer.TYPE &&
                            it.parameterTypes[1].isAssignableFrom(captureArgsClass)
                    }
                    ?: windowManager.javaClass.declaredMethods.find {
                        it.name == "captureDisplay" &&
                            it.parameterCount == 3 &&
                            it.parameterTypes[0] == Integer.TYPE &&
                            it.parameterTypes[1].isAssignableFrom(captureArgsClass)
                    }
                )?.also { it.isAccessible = true } ?: error("IWindowManager.captureDisplay unavailable")

                // Every frame builds a fresh builder, args and listener. The closure returns null
                // when no region is cached or the buffer yields no Bitmap, and throws when
                // getBuffer gives nothing; capture() treats both outcomes as a failure.
                return CaptureAccess("iwm-local:${captureClass.simpleName}") captureFrame@{
                    val sourceCrop = regionProvider() ?: return@captureFrame null
                    val excludeLayers = excludeLayersProvider()
                    val builder = builderConstructor.newInstance()
                    configureCaptureBuilder(builderClass, builder, excludeLayers, sourceCrop, frameScale)
                    val captureArgs = buildMethod.invoke(builder) ?: error("CaptureArgs unavailable")
                    val listener = createSyncMethod.invoke(null) ?: error("sync capture listener creation failed")
                    // getBuffer is read right after this call returns, on the same thread.
                    captureDisplayMethod.invoke(windowManager, displayId, captureArgs, listener)
                    val buffer = findMethod(listener.javaClass, "getBuffer")?.invoke(listener)
                        ?: error("sync capture returned no buffer")
                    val bitmap = findMethod(buffer.javaClass, "asBitmap")?.invoke(buffer) as? Bitmap
                        ?: return@captureFrame null
                    // Scales map screen pixels to bitmap pixels, and the crop origin places the
                    // bitmap on screen. Example: crop (75,25,325,155) at scale 0.3 gives setSize
                    // 75x39, so scaleX is 0.3 and scaleY is 39/130 = 0.3.
                    CapturedFrame(
                        bitmap,
                        bitmap.width.toFloat() / sourceCrop.width(),
                        bitmap.height.toFloat() / sourceCrop.height(),
                        sourceCrop.left.toFloat(),
                        sourceCrop.top.toFloat()
                    )
                }
            }

            // Builds a one-element SurfaceControl array holding the surface of the host's root
            // ViewRootImpl, for setExcludeLayers. Returns null if any lookup fails or isValid
            // returns false; an isValid that is missing or yields no Boolean counts as valid.
            fun currentExcludeLayers(view: View): Any? {
                val surfaceControlClass = runCatching { Class.forName("android.view.SurfaceControl") }
                    .getOrNull() ?: return null

                val rootView = view.rootView ?: view
                val viewRootImpl = findMethod(rootView.javaClass, "getViewRootImpl")
                    ?.invoke(rootView) ?: return null
                val surfaceControl = findMethod(viewRootImpl.javaClass, "getSurfaceControl")
                    ?.invoke(viewRootImpl)
                    ?.takeIf(surfaceControlClass::isInstance)
                    ?: return null
                if ((findMethod(surfaceControlClass, "isValid")?.invoke(surfaceControl) as? Boolean) == false) {
                    return null
                }
                // Array.newInstance creates a typed SurfaceControl[], so it fits a parameter
                // declared with that array type.
                return java.lang.reflect.Array.newInstance(surfaceControlClass, 1).also {
                    java.lang.reflect.Array.set(it, 0, surfaceControl)
                }
            }

            // Runs once per frame, so any error thrown here surfaces from capture() and stops the
            // loop.
            private fun configureCaptureBuilder(
                builderClass: Class<*>,
                builder: Any,
                excludeLayers: Any?,
                sourceCrop: Rect,
                frameScale: Float
            ) {
                val setSourceCrop = findMethod(builderClass, "setSourceCrop", Rect::class.java)
                    ?: error("local capture crop unsupported")
                // The crop is mandatory; without setSourceCrop the builder throws.
                setSourceCrop.invoke(builder, sourceCrop)

                // An explicit output size is preferred over a frame scale. coerceAtLeast(1) keeps
                // small crops from reaching zero: a 2 px edge at scale 0.3 is 0.6, which truncates
                // to 0 and becomes 1.
                val setSize = findMethod(builderClass, "setSize", Integer.TYPE, Integer.TYPE)
                if (setSize != null) {
                    setSize.invoke(
                        builder,
                        (sourceCrop.width() * frameScale).toInt().coerceAtLeast(1),
                        (sourceCrop.height() * frameScale).toInt().coerceAtLeast(1)
                    )
                } else {
                    // Fallback order is the single-argument setFrameScale, then the two-argument
                    // form with equal x and y; if neither exists, this throws.
                    val setFrameScale = findMethod(builderClass, "setFrameScale", java.lang.Float.TYPE)
                    val setFrameScaleXY = findMethod(builderClass, "setFrameScale", java.lang.Float.TYPE, java.lang.Float.TYPE)
                    if (setFrameScale != null) {
                        setFrameScale.invoke(builder, frameScale)
                    } else if (setFrameScaleXY != null) {
                        setFrameScaleXY.invoke(builder, frameScale, frameScale)
                    } else {
                        error("capture scale unsupported")
                    }
                }

                // Optional mode setters are skipped when absent; setMiCaptureMode is tried only on
                // ScreenCaptureInternal builders.
                findMethod(builderClass, "setCaptureMode", Integer.TYPE)?.invoke(builder, 1)
                if (builderClass.name.startsWith("android.window.ScreenCaptureInternal\$")) {
                    findMethod(builderClass, "setMiCaptureMode", Integer.TYPE)?.invoke(builder, 1)
                }

                val excludeByName = findMethod(builderClass, "setExcludeOrIncludeLayerNames", Array<String>::class.java)
                excludeByName?.invoke(builder, EXCLUDED_LAYER_NAMES)

                // Matched by name and arity alone, because the parameter type is never referenced
                // directly; public methods are checked before declared ones.
                val excludeLayersMethod = sequenceOf(*builderClass.methods)
                    .find { it.name == "setExcludeLayers" && it.parameterCount == 1 }
                    ?: sequenceOf(*builderClass.declaredMethods)
                        .find { it.name == "setExcludeLayers" && it.parameterCount == 1 }
                        ?.also { it.isAccessible = true }
                // At least one exclusion must apply: the layer array is set when both it and the
                // method exist, and otherwise the builder must have had the name-based setter, or
                // this throws.
                if (excludeLayers != null && excludeLayersMethod != null) {
                    excludeLayersMethod.invoke(builder, excludeLayers)
                } else if (excludeByName == null) {
                    error("no supported island exclusion mechanism")
                }
            }
        }
    }

    /**
     * Main-thread view state read by the worker; EMPTY (canCapture false) makes capture() and
     * initializeCapture() stop the loop.
     */
    data class ViewSnapshot(
        val canCapture: Boolean,
        val displayId: Int,
        val excludeLayers: Any?
    ) {
        companion object {
            val EMPTY = ViewSnapshot(false, 0, null)
        }
    }

    /**
     * Incremented by every start and every effective stop; each posted task carries the value
     * current when it was posted and does nothing once they differ.
     */
    @Volatile
    private var generation = 0
    /**
     * updateSettings keeps these within 1..90 fps and 0.1..1 scale; the scale is read only when an
     * access is created.
     */
    private var captureFps: Int = 20
    private var captureScale: Float = 0.3f
    @Volatile
    private var viewSnapshot = ViewSnapshot.EMPTY

    /**
     * Written by updateCaptureRegion and read each frame through the region provider. While it is
     * null, capture returns nothing and the loop stops.
     */
    @Volatile
    private var captureRegion: Rect? = null
    @Volatile
    private var captureAccess: CaptureAccess? = null
    /**
     * Becomes true after the first onFrame call that does not throw; stop resets it.
     */
    @Volatile
    var hasFrame: Boolean = false
        private set
    private val host = WeakReference(view)
    /**
     * Reused buffer for getLocationOnScreen, shared by updateCaptureRegion and updateViewSnapshot.
     */
    private val location = IntArray(2)

    /**
     * Screen position from the last updateCaptureRegion or updateViewSnapshot call.
     */
    @Volatile
    var screenX: Float = 0f
        private set

    @Volatile
    var screenY: Float = 0f
        private set
    @Volatile
    private var worker: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Integer division: 20 fps gives 50 ms, and 90 fps gives 1000/90 = 11 ms.
     */
    private val captureIntervalMs: Long
        get() = (1000 / captureFps.coerceAtLeast(1).toLong()).coerceAtLeast(1)

    /**
     * Runs on the worker. The generation is checked again before preparing, because stop can
     * happen on the main thread during the capture call.
     */
    private fun capture(currentGen: Int) {
        if (currentGen != generation) return
        if (!viewSnapshot.canCapture) {
            mainHandler.post { stopIfCurrent(currentGen) }
            return
        }
        val access = captureAccess ?: return
        val captureStartMs = SystemClock.uptimeMillis()
        // An exception and a null frame are handled alike: logged, then the loop is stopped on the
        // main thread.
        val captureResult = runCatching { access.capture() }
        val captured = captureResult.getOrNull()
        if (captured == null) {
            val reason = captureResult.exceptionOrNull()?.message ?: "empty frame"
            HookLogger.e(TAG, "$TAG capture failed, falling back to native blur: $reason")
            mainHandler.post { stopIfCurrent(currentGen) }
            return
        }

        // On success, the prepared bitmap passes to deliverFrame, which owns it from then on. When
        // prepareFrame throws, the captured bitmap is recycled here.
        if (currentGen == generation) {
            val prepare = runCatching { prepareFrame(captured.bitmap) }
            val prepareFailed = prepare.exceptionOrNull()
            if (prepareFailed != null) {
                HookLogger.e(TAG, "$TAG frame preparation failed: ${prepareFailed.message}")
                if (!captured.bitmap.isRecycled) captured.bitmap.recycle()
            }
            val preparedBitmap = prepare.getOrNull()
            if (preparedBitmap == null) {
                mainHandler.post { stopIfCurrent(currentGen) }
                return
            }

            mainHandler.post { deliverFrame(currentGen, preparedBitmap, captured) }

            // Capture time is subtracted from the interval: at 50 ms, a 30 ms capture waits 20 ms,
            // and a 70 ms capture reposts at once.
            val elapsedMs = SystemClock.uptimeMillis() - captureStartMs
            val delayMs = (captureIntervalMs - elapsedMs).coerceAtLeast(0)
            scheduleCapture(currentGen, delayMs)
        } else {
            // The generation changed while capturing, so nobody will consume this bitmap.
            captured.bitmap.let { bitmap ->
                if (!bitmap.isRecycled) bitmap.recycle()
            }
        }
    }

    /**
     * Keeps a failure from a stale loop from stopping a newer one.
     */
    private fun stopIfCurrent(currentGen: Int) {
        if (currentGen == generation) stop()
    }

    /**
     * Runs on the main thread. A stale frame is recycled unseen; a throwing onFrame recycles the
     * bitmap and ends the loop.
     */
    private fun deliverFrame(currentGen: Int, bitmap: Bitmap, captured: CapturedFrame) {
        if (currentGen != generation) {
            if (!bitmap.isRecycled) bitmap.recycle()
            return
        }
        val result = runCatching { onFrame(bitmap, captured.scaleX, captured.scaleY, captured.cropX, captured.cropY) }
        if (result.isSuccess) hasFrame = true
        result.exceptionOrNull()?.let {
            HookLogger.e(TAG, "$TAG frame delivery failed: ${it.message}")
            if (!bitmap.isRecycled) bitmap.recycle()
            stopIfCurrent(currentGen)
        }
    }

    /**
     * Runs on the worker. The provider lambdas read the volatile fields each frame, so region and
     * layer updates apply without a restart; captureScale is fixed at creation, which is why
     * updateSettings stops the loop.
     */
    private fun initializeCapture(currentGen: Int, displayId: Int) {
        if (currentGen != generation) return
        if (!viewSnapshot.canCapture) {
            mainHandler.post { stopIfCurrent(currentGen) }
            return
        }
        val captureResult = runCatching {
            CaptureAccess.create(displayId, captureScale, { captureRegion }, { viewSnapshot.excludeLayers })
        }
        captureResult.exceptionOrNull()?.let {
            HookLogger.e(TAG, "$TAG unavailable: ${it.message}")
        }
        val access = captureResult.getOrNull()
        if (access == null) {
            mainHandler.post { stopIfCurrent(currentGen) }
            return
        }
        captureAccess = access
        // The first capture runs inline; later ones come from scheduleCapture.
        capture(currentGen)
    }

    /**
     * Acquires the shared capture worker and initializes capturing on it.
     */
    fun start() {
        // A non-null worker means a loop is already active, so a repeated start does nothing; a
        // snapshot that cannot capture also blocks starting.
        if (worker != null) return
        val snapshot = viewSnapshot.takeIf { it.canCapture } ?: return
        val handler = GlassCaptureManager.acquire()
        worker = handler
        // Bumping the generation before posting makes leftovers from any earlier loop stale.
        generation++
        val currentGen = generation
        handler.post { initializeCapture(currentGen, snapshot.displayId) }
    }

    /**
     * Stops the capture loop, drops the capture access and invalidates the host view.
     */
    fun stop() {
        // Does nothing when already idle, so repeated calls do not bump the generation or
        // invalidate the view again. Queued worker tasks still run but exit on the generation
        // check.
        if (worker != null || captureAccess != null || hasFrame) {
            generation++
            worker = null
            captureAccess = null
            hasFrame = false
            // Redraws the host so it stops showing the last delivered frame.
            host.get()?.postInvalidateOnAnimation()
        }
    }

    private fun scheduleCapture(currentGen: Int, l: Long) {
        // After stop the worker is null, so nothing is posted and the loop ends.
        worker?.postDelayed({ capture(currentGen) }, l)
    }

    /**
     * Translates view-local bounds into a screen-space capture region, padded by
     * the blur and corner radii.
     */
    fun updateCaptureRegion(bounds: RectF, blurRadius: Float, surfaceCornerRadius: Float) {
        // Example: blur 10 and corner 20 give margin max(20, 25, 1) = 25. With the view at
        // (100,50) and bounds (0,0,200,80), the region is (75,25,325,155), then clamped to the
        // display size.
        val view = host.get() ?: return
        if (bounds.isEmpty) return
        runCatching {
            view.getLocationOnScreen(location)
            screenX = location[0].toFloat()
            screenY = location[1].toFloat()
            val metrics = view.resources.displayMetrics
            val margin = ceil(
                max(
                    blurRadius * 2f,
                    max(surfaceCornerRadius * 1.25f, 1f)
                )
            ).toInt().toFloat()
            val newRegion = Rect(
                floor(screenX + bounds.left - margin).toInt().coerceIn(0, metrics.widthPixels),
                floor(screenY + bounds.top - margin).toInt().coerceIn(0, metrics.heightPixels),
                ceil(screenX + bounds.right + margin).toInt().coerceIn(0, metrics.widthPixels),
                ceil(screenY + bounds.bottom + margin).toInt().coerceIn(0, metrics.heightPixels)
            )
            // A region that collapses after clamping, for example one fully off-screen, clears the
            // field, and the next capture stops the loop.
            if (newRegion.right <= newRegion.left || newRegion.bottom <= newRegion.top) {
                captureRegion = null
            } else {
                // The field is replaced only when an edge differs, always with a new Rect, so the
                // worker never sees an instance being changed.
                val old = captureRegion
                if (old == null || old.left != newRegion.left || old.top != newRegion.top ||
                    old.right != newRegion.right || old.bottom != newRegion.bottom) {
                    captureRegion = newRegion
                }
            }
        }
    }

    /**
     * Stops an active capture loop when the frame rate or scale changes.
     */
    fun updateSettings(fps: Int, scale: Float) {
        // Values are clamped first, so out-of-range input that clamps to the current settings
        // changes nothing. A running loop is stopped rather than restarted; the new values apply
        // from the next start.
        val nextFps = fps.coerceIn(1, 90)
        val nextScale = scale.coerceIn(0.1f, 1f)
        if (captureFps == nextFps && captureScale == nextScale) return
        if (worker != null) stop()
        captureFps = nextFps
        captureScale = nextScale
    }

    /**
     * Caches the view's display and excluded layers for the capture worker.
     */
    fun updateViewSnapshot(isFastBlurEnabled: Boolean) {
        // Disabling replaces a capturing snapshot with EMPTY, which stops a running loop at its
        // next worker check.
        val view = host.get() ?: return
        if (!isFastBlurEnabled) {
            if (viewSnapshot.canCapture) viewSnapshot = ViewSnapshot.EMPTY
            return
        }
        runCatching {
            view.getLocationOnScreen(location)
            screenX = location[0].toFloat()
            screenY = location[1].toFloat()
            val displayId = view.display?.displayId ?: 0
            // This return leaves updateViewSnapshot, since runCatching is inline; the existing
            // snapshot and its layer array are kept while the display id is unchanged.
            if (viewSnapshot.canCapture && viewSnapshot.displayId == displayId) return
            viewSnapshot = ViewSnapshot(canCapture = true, displayId = displayId, excludeLayers = CaptureAccess.currentExcludeLayers(view))
        }.onFailure { viewSnapshot = ViewSnapshot.EMPTY }
    }

    /**
     * Stops capturing and drops the reference to the host view.
     */
    fun release() {
        // Clearing the reference afterwards makes later update calls return early.
        stop()
        host.clear()
    }

    /**
     * scaleX and scaleY are bitmap pixels per screen pixel; cropX and cropY give the screen
     * position of the bitmap's top-left corner.
     */
    data class CapturedFrame(
        val bitmap: Bitmap,
        val scaleX: Float,
        val scaleY: Float,
        val cropX: Float,
        val cropY: Float
    )

    companion object {
        private const val TAG = "HyperIsland[TrueRefraction]"
    }
}
