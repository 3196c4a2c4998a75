/*
 * Decides whether the system's media island may be created, by hooking every public
 * addDynamicIslandView overload of a SystemUI controller whose last parameter type name contains
 * MediaData. hook() finds the controller class and caches reflective handles for the remove
 * method, the currentKey field, the holder fields and the MediaData fields, then installs a
 * CreationGateHook on each overload. On each intercepted call the hook stores the controller in a
 * weak reference, decides from preferences, playback state and the app filter, and then either
 * proceeds and saves the call's arguments or returns null and may remove the matching island.
 * removeCurrentIsland and forceRecreate reuse the cached controller and handles, so both return
 * false until at least one add call has been intercepted.
 */
package com.vallatia.lyricon.hyper.root.island.hooks

import android.content.Context
import android.media.AudioManager
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.presentation.IslandLyricAppFilter
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 在岛管理器 MiuiIslandMediaControllerImpl 处 hook `addDynamicIslandView*`（最后一个参数为 MediaData），
 * 按当前模式放行 / 拦截音乐岛的创建。
 *
 * 放行条件：非状态栏歌词模式，且未命中「暂停时不生成超级岛」与「不生成超级岛」应用过滤；其余一律拦截。
 *
 * 实现要点：
 * - 每个 add 重载独立 interceptor；放行 → `chain.proceed()` 并记下实参，拦截 → 返回 null 跳过创建。
 * - 拦截时若控制器 `currentKey` 与本次 notificationKey 相同，通过反射调用移除方法摘掉该岛。
 * - 判定异常时退回系统行为（原样放行）。
 */
object MediaIslandCreationGate {

    private const val TAG = "MediaIslandGate"
    private const val CONTROLLER_CLASS =
        "com.android.systemui.statusbar.notification.mediaisland.MiuiIslandMediaControllerImpl"

    /**
     * Set once inside the synchronized block in hook() and never cleared in this object; the
     * interceptor and the public mode checks read it without locking.
     */
    @Volatile private var installed = false
    /**
     * Weak, so this object does not keep the controller alive; it is refreshed on every
     * intercepted add call and stays null until the first one.
     */
    @Volatile private var controllerRef: WeakReference<Any?>? = null
    @Volatile private var appContextRef: WeakReference<Context>? = null
    @Volatile private var removeMethod: Method? = null
    @Volatile private var currentKeyField: Field? = null
    @Volatile private var addMethodRef: Method? = null
    @Volatile private var topMediaDataField: Field? = null
    @Volatile private var playerHolderField: Field? = null
    @Volatile private var dummyHolderField: Field? = null
    @Volatile private var mediaPackageNameField: Field? = null
    @Volatile private var mediaNotificationKeyField: Field? = null
    // 最近一次**原样放行**的 addDynamicIslandView*(MediaData) 参数（args.lastOrNull()=MediaData）。
    // 「切回超级岛」时用它重建播放泡泡。
    // @Volatile + 每次放行覆盖，保证始终是最新一版。
    @Volatile private var lastAddArgs: List<*>? = null

    /**
     * Only feeds the rate-limited summary log; it is never reset.
     */
    @Volatile private var blockCount = 0L
    @Volatile private var lastBlockLogAt = 0L
    @Volatile private var lastDecision = ""  // 日志去重：决策变化时才记一条

    fun hook(module: XposedModule, classLoader: ClassLoader, context: Context? = null): Boolean {
        // Fast path before any reflection; the check repeated inside the lock handles two callers
        // that both pass this line.
        if (installed) return true
        // 缓存应用 Context，供 isMusicPlaying() 查询 AudioManager。
        context?.let { appContextRef = WeakReference(it) }
        val controllerClass = loadController(classLoader)
        if (controllerClass == null) {
            HookLogger.d(TAG, "未找到 $CONTROLLER_CLASS，跳过音乐岛拦截")
            return false
        }

        // 收集全部 addDynamicIslandView* 重载（最后一个参数类型名含 MediaData）
        val addMethods = controllerClass.methods.filter { m ->
            m.name.startsWith("addDynamicIslandView") &&
                !m.name.endsWith("\$default") &&
                m.returnType == Void.TYPE &&
                m.parameterCount >= 1 &&
                runCatching { m.parameterTypes.last().simpleName.contains("MediaData") }.getOrDefault(false)
        }
        if (addMethods.isEmpty()) {
            HookLogger.w(TAG, "addDynamicIslandView(*MediaData) 未找到，跳过音乐岛拦截")
            return false
        }

        // 已安装判定先于副作用加锁，防并发重复安装
        synchronized(this) {
            // The second caller to arrive returns true here, so the overloads are hooked only
            // once.
            if (installed) return true
            installed = true
        }

        // Each reflective group runs in its own runCatching, so a failure leaves only that group's
        // handles null; every user of these handles checks for null.
        runCatching {
            removeMethod = findRemoveMethod(controllerClass)
            currentKeyField = findField(controllerClass, "currentKey")
        }.onFailure {
            HookLogger.e(TAG, "移除方法/currentKey 反射失败（拦截仍生效，只是不能立即摘岛）", it)
        }

        runCatching {
            // forceRecreate invokes this first overload with three arguments: player holder, dummy
            // holder and media data.
            addMethodRef = addMethods.first()
            topMediaDataField = findField(controllerClass, "topMediaData")
            playerHolderField = findField(controllerClass, "miuiPlayerHolder")
            dummyHolderField = findField(controllerClass, "miuiDummyPlayerHolder")
        }.onFailure {
            HookLogger.e(TAG, "建岛素材反射失败（切回超级岛不会自动重建）", it)
        }

        // MediaData 反射：取 packageName（应用过滤）与 notificationKey（与 currentKey 比对）
        runCatching {
            // The MediaData class comes from the first overload only, and its field handles are
            // then used for the arguments of every hooked overload.
            val mediaDataClass = addMethods.first().parameterTypes.last()
            mediaPackageNameField = findField(mediaDataClass, "packageName")
            mediaNotificationKeyField = findField(mediaDataClass, "notificationKey")
        }.onFailure {
            HookLogger.e(TAG, "MediaData 字段反射失败（拦截仍生效，只是日志里没有包名）", it)
        }

        // A failure on one overload is logged and the loop goes on, so hook() still returns true
        // even if no overload is hooked.
        for (m in addMethods) {
            runCatching {
                module.deoptimize(m)
                module.hook(m).intercept(CreationGateHook())
            }.onFailure { HookLogger.e(TAG, "hook ${m.name} 失败", it) }
        }
        HookLogger.i(TAG,
            "音乐岛拦截已安装: methods=${addMethods.size}, remove=${removeMethod?.name ?: "null"}, " +
                "currentKey=${currentKeyField != null}")
        return true
    }

    /** 是否处于「拦截」状态：已安装且为状态栏歌词模式。 */
    fun isBlockingNow(): Boolean = installed && isStatusBarLyricMode()

    /**
     * 当前是否为状态栏歌词模式。
     *
     * 前提：超级岛未开启，且状态栏歌词开启；隐藏岛行为为 0 时不算，为 2 时总算，
     * 其余值需当前有媒体在播放。
     */
    private fun isStatusBarLyricMode(): Boolean {
        // 前提1：超级岛未开启（开超级岛永远不算状态栏歌词模式）
        val prefs = HookEntry.getInstance()?.prefs ?: return false
        // A failed read counts as super island off.
        val superIslandEnabled = runCatching {
            prefs.getBoolean("key_hook_enable_super_island", false)
        }.getOrNull() ?: false
        if (superIslandEnabled) return false
        val ctx = HookEntry.getInstance()?.statusBarPrefs ?: return false
        val statusBarEnabled = runCatching { ctx.getBoolean("key_hook_enable_status_bar_lyric", true) }
            .getOrNull() ?: true
        if (!statusBarEnabled) return false
        // The hide-behavior setting defaults to 1. For example, with 1 and the music stream active
        // the result is true (block); with 1 and nothing playing it is false (allow).
        return when (runCatching { ctx.getInt("key_hook_status_bar_lyric_island_hide_behavior", 1) }
            .getOrDefault(1)) {
            0 -> false                 // 不拦截
            2 -> true                  // 常拦截
            else -> isMusicPlaying()   // 仅有媒体在播放时拦截
        }
    }

    /** 当前是否有媒体在播放（AudioManager 音乐流活跃）。 */
    private fun isMusicPlaying(): Boolean {
        // Without a stored Context, or if the query fails, this reports playing. As a result, hide
        // behavior 1 blocks, and forceRecreate does not skip because of a pause.
        val ctx = appContextRef?.get() ?: return true  // 无 context 时按「播放」处理
        return runCatching {
            val am = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            am?.isMusicActive ?: true
        }.getOrDefault(true)
    }

    /**
     * 当前是否为「暂停时不生成超级岛」模式（超级岛开启 + key_hook_island_behavior_after_pause==2）。
     *
     * 本方法本身不做暂停判定，由调用方结合 [isMusicPlaying] 使用。
     */
    fun isPauseNoCreateMode(): Boolean {
        // Pause mode exists only while super island is enabled; that makes it mutually exclusive
        // with isStatusBarLyricMode, which requires super island to be off.
        val prefs = HookEntry.getInstance()?.prefs ?: return false
        val superIslandEnabled = runCatching {
            prefs.getBoolean("key_hook_enable_super_island", false)
        }.getOrNull() ?: false
        if (!superIslandEnabled) return false
        // Any value other than 2, or a failed read, gives false.
        return runCatching {
            prefs.getInt("key_hook_island_behavior_after_pause", 0)
        }.getOrNull()?.let { it == 2 } ?: false
    }

    /**
     * 当前是否为状态栏岛模式：模块已安装、超级岛未开启、状态栏歌词开启，且隐藏岛行为 != 0。
     * 与 [isStatusBarLyricMode] 不同，不看当前是否在播放。
     */
    fun isStatusBarIslandMode(): Boolean {
        if (!installed) return false
        // 前提1：超级岛未开启（开超级岛永远不算状态栏歌词模式）
        val prefs = HookEntry.getInstance()?.prefs ?: return false
        val superIslandEnabled = runCatching {
            prefs.getBoolean("key_hook_enable_super_island", false)
        }.getOrNull() ?: false
        if (superIslandEnabled) return false
        // 前提2：状态栏歌词开启且隐藏岛行为 != 0
        val ctx = HookEntry.getInstance()?.statusBarPrefs ?: return false
        val statusBarEnabled = runCatching { ctx.getBoolean("key_hook_enable_status_bar_lyric", true) }
            .getOrNull() ?: true
        if (!statusBarEnabled) return false
        // Example: with behavior 1 and nothing playing this returns true, while
        // isStatusBarLyricMode returns false.
        return runCatching { ctx.getInt("key_hook_status_bar_lyric_island_hide_behavior", 1) }
            .getOrDefault(1) != 0
    }

    /** 主动移除控制器当前登记（currentKey）的音乐岛。返回是否已触发移除。 */
    fun removeCurrentIsland(callSite: String): Boolean {
        // Returns false if no call has been intercepted yet, if no remove method was found, or if
        // no key is registered.
        val controller = controllerRef?.get() ?: return false
        val remove = removeMethod ?: return false
        val mediaKey = runCatching { currentKeyField?.get(controller) as? String }.getOrNull() ?: return false
        return runCatching {
            // The second argument is true, which fits the (String, boolean) shape findRemoveMethod
            // looks for first. If the fallback method has another shape, invoke throws, and the
            // result is logged and returned as false.
            remove.invoke(controller, mediaKey, true)
            HookLogger.i(TAG, "状态栏歌词模式 → 已移除当前音乐岛 key=$mediaKey（$callSite）")
            true
        }.onFailure { HookLogger.e(TAG, "移除当前音乐岛失败", it) }.getOrDefault(false)
    }

    /**
     * 「切回超级岛」时补建播放泡泡：仅在「当前无岛（currentKey 为空）+ 正在放歌」时，
     * 用最近一次放行的参数（或控制器缓存的素材）调用系统 addDynamicIslandView。
     * 返回建岛后 currentKey 是否非空。
     */
    fun forceRecreate(callSite: String): Boolean {
        if (!installed) return false
        val controller = controllerRef?.get() ?: return false
        val add = addMethodRef ?: return false
        // currentKey 非空 → 已有岛在显示 → 不重建
        val currentKey = runCatching { currentKeyField?.get(controller) as? String }.getOrNull()
        if (currentKey != null) return false
        // 用 AudioManager isMusicActive 判定；暂停则跳过重建
        if (!isMusicPlaying()) {
            HookLogger.d(TAG, "切回超级岛：媒体未在播，跳过重建（$callSite）")
            return false
        }
        // 优先用最近一次放行的参数；取不到再从 controller 自行取。
        val lastArgs = lastAddArgs
        // Arguments from the last allowed call take priority; the controller's topMediaData is
        // used only when there are none.
        val mediaData: Any? = lastArgs?.lastOrNull()
            ?: runCatching { topMediaDataField?.get(controller) }.getOrNull()
        var playerHolder = runCatching { playerHolderField?.get(controller) }.getOrNull()
        var dummyHolder = runCatching { dummyHolderField?.get(controller) }.getOrNull()
        // Argument positions 0 and 1 are used only when both holder fields read as null and the
        // saved call had at least three arguments.
        if (playerHolder == null && dummyHolder == null && lastArgs != null && lastArgs.size >= 3) {
            playerHolder = lastArgs[0]
            dummyHolder = lastArgs[1]
        }
        // Needs media data and at least one holder; the other holder may be passed as null.
        if (mediaData == null || (playerHolder == null && dummyHolder == null)) {
            HookLogger.i(TAG, "恢复播放兜底：控制器没缓存建岛素材，跳过重建（等下一次媒体更新）（$callSite）")
            return false
        }
        return runCatching {
            add.invoke(controller, playerHolder, dummyHolder, mediaData)
            val current = runCatching { currentKeyField?.get(controller) as? String }.getOrNull()
            HookLogger.i(TAG, "恢复播放兜底 → 已调系统建岛（$callSite）data=${mediaData.javaClass.simpleName} " +
                "text=${describeMediaText(mediaData)} currentKeyAfter=${current ?: "null"}")
            // Success is judged by the controller registering a key after the call, not by invoke
            // returning.
            current != null
        }.onFailure { HookLogger.e(TAG, "恢复播放兜底重建失败（等下一次媒体更新）", it) }.getOrDefault(false)
    }

    private fun recordReleasedAddArgs(args: List<*>) {
        // Callers pass chain.args.toList(), a new list, so this snapshot holds only calls that
        // were allowed and whose proceed() returned.
        lastAddArgs = args  // 记下本次放行参数
        // 诊断「切回超级岛补建播放泡泡」：记下原样放行的 addDynamicIslandView* MediaData 文本
        HookLogger.d(TAG, "放行记录建岛参数: args=${args.size} text=${describeMediaText(args.lastOrNull())}")
    }

    // MediaData 常见可读字段名（探测文本，诊断日志用）
    private val MEDIA_TEXT_FIELD_NAMES = listOf(
        "title", "songName", "song", "trackName", "mediaTitle", "mainTitle", "subtitle",
    )

    /** 探测 MediaData（含最多两层父类）的 String 字段里像可读文本的值，拼成诊断用短串。 */
    private fun describeMediaText(obj: Any?): String {
        // Result is "null" for a null object, "none" when nothing matches, and otherwise entries
        // such as title=... separated by spaces.
        if (obj == null) return "null"
        val sb = StringBuilder()
        var c: Class<*>? = obj.javaClass
        var depth = 0
        // depth < 3 covers the runtime class plus at most two superclasses.
        while (c != null && depth < 3) {
            // If reading one class's fields throws, that class is skipped and the walk still moves
            // up to its superclass.
            runCatching {
                for (f in c.declaredFields) {
                    if (f.type != String::class.java) continue
                    // Only String fields whose name equals a listed name, ignoring case, are read.
                    if (MEDIA_TEXT_FIELD_NAMES.none { f.name.equals(it, true) }) continue
                    val v = runCatching { f.isAccessible = true; f.get(obj) as? String }.getOrNull()
                    if (!v.isNullOrBlank()) {
                        if (sb.isNotEmpty()) sb.append(' ')
                        // Each value is cut to its first 24 characters to keep log lines short.
                        sb.append(f.name).append('=').append(v.take(24))
                    }
                }
            }
            c = c.superclass; depth++
        }
        return if (sb.isEmpty()) "none" else sb.toString()
    }

    /** 沿父类链查找声明字段并设为可访问；找不到返回 null。 */
    private fun findField(cls: Class<*>?, name: String): Field? {
        var c = cls
        while (c != null) {
            // getDeclaredField sees only fields declared in that exact class, hence the walk up
            // the superclasses. A field in a subclass wins over one with the same name higher up.
            val f = runCatching { c!!.getDeclaredField(name) }.getOrNull()
            if (f != null) {
                f.isAccessible = true
                return f
            }
            c = c.superclass
        }
        return null
    }

    private fun readString(f: Field?, obj: Any?): String? {
        // Returns null for a missing handle, a null object, a failed read or a value that is not a
        // String.
        if (f == null || obj == null) return null
        return runCatching { f.get(obj) as? String }.getOrNull()
    }

    /** 依次尝试三种方式加载控制器类，返回第一个成功的结果。 */
    private fun loadController(classLoader: ClassLoader): Class<*>? {
        // All three lookups run before firstOrNull picks a result, so the hook's class loader wins
        // whenever it succeeds.
        return listOfNotNull(
            runCatching { classLoader.loadClass(CONTROLLER_CLASS) }.getOrNull(),
            runCatching { Class.forName(CONTROLLER_CLASS) }.getOrNull(),
            runCatching { Class.forName(CONTROLLER_CLASS, false, ClassLoader.getSystemClassLoader()) }.getOrNull(),
        ).firstOrNull()
    }

    /**
     * The first pass needs exactly (String, boolean); the fallback accepts any public method whose
     * name starts with the prefix, whatever its parameters.
     */
    private fun findRemoveMethod(cls: Class<*>): Method? {
        // removeDynamicIslandView(Ljava/lang/String;Z)V，兼容 `boolean` 与别名 simpleName。
        val sig = cls.methods.firstOrNull { m ->
            m.name.startsWith("removeDynamicIslandView") &&
                !m.name.endsWith("\$default") &&
                m.parameterCount == 2 &&
                m.parameterTypes[0] == String::class.java &&
                (m.parameterTypes[1] == Boolean::class.javaPrimitiveType ||
                    m.parameterTypes[1].simpleName == "boolean")
        }
        if (sig != null) { sig.isAccessible = true; return sig }
        // 兜底：取第一个同名方法（参数形态异常时仍尽量给出一个）
        val any = cls.methods.firstOrNull { it.name.startsWith("removeDynamicIslandView") }
        if (any != null) { any.isAccessible = true; return any }
        return null
    }

    /**
     * One instance is created for each hooked overload, but all instances share this object's
     * state.
     */
    class CreationGateHook : XposedInterface.Hooker {
        override fun intercept(chain: XposedInterface.Chain): Any? {
            val controller = chain.thisObject
            // Overwritten on every call, so removal and rebuilding target the controller that most
            // recently tried to add an island.
            controllerRef = WeakReference(controller)
            val mediaData = chain.args.lastOrNull()
            return runCatching {
                // 读取 MediaData 的包名与通知 key
                val pkg = readString(mediaPackageNameField, mediaData)
                val notifKey = readString(mediaNotificationKeyField, mediaData)
                if (!installed) {
                    if (lastDecision != "release") {
                        lastDecision = "release"
                        HookLogger.i(TAG, "音乐岛策略=放行（未安装）pkg=${pkg ?: "-"}")
                    }
                    return@runCatching chain.proceed().also { recordReleasedAddArgs(chain.args.toList()) }
                }
                val statusBarMode = isStatusBarLyricMode()
                // 仅 SuperIsland 模式（状态栏歌词未接管）才闸「暂停不生成超级岛」
                val pauseNoCreate = !statusBarMode && isPauseNoCreateMode() && !isMusicPlaying()
                // The app filter is checked only when no earlier reason blocks. A null package
                // name is never filtered.
                val filterBlock = !statusBarMode && !pauseNoCreate &&
                    IslandLyricAppFilter.INSTANCE.isNoIslandEnabled() && pkg != null && !IslandLyricAppFilter.INSTANCE.isAllowed(pkg)
                // Allowed only when none of the three reasons holds.
                if (!statusBarMode && !pauseNoCreate && !filterBlock) { // 放行：原样透传，并记下实参供切回超级岛后补建播放泡泡
                    if (lastDecision != "release") {
                        lastDecision = "release"
                        HookLogger.i(TAG, "音乐岛策略=放行（超级岛模式/未启用状态栏歌词）pkg=${pkg ?: "-"}")
                    }
                    chain.proceed().also { recordReleasedAddArgs(chain.args.toList()) }
                } else {
                    // Each block reason is logged once when the decision changes; repeated blocks
                    // for the same reason log nothing here.
                    if (lastDecision != "block" && statusBarMode) {
                        lastDecision = "block"
                        HookLogger.i(TAG, "音乐岛策略=拦截（状态栏歌词模式）pkg=${pkg ?: "-"}")
                    } else if (lastDecision != "block-pause" && pauseNoCreate) {
                        lastDecision = "block-pause"
                        HookLogger.i(TAG, "音乐岛策略=拦截（暂停时不生成超级岛）pkg=${pkg ?: "-"}")
                    } else if (lastDecision != "block-filter" && filterBlock) {
                        lastDecision = "block-filter"
                        HookLogger.i(TAG, "音乐岛策略=拦截（应用过滤：不生成超级岛）pkg=${pkg ?: "-"}")
                    }
                    blockCount++
                    // 只在「当前 currentKey == 本次 notificationKey」时才摘岛，避免误摘别人的岛。
                    if (notifKey != null) {
                        val current = runCatching { currentKeyField?.get(controller) as? String }.getOrNull()
                        if (current == notifKey) {
                            runCatching { removeMethod?.invoke(controller, notifKey, true) }
                                .onFailure { HookLogger.e(TAG, "拦截时移除旧音乐岛失败", it) }
                        }
                    }
                    // 限频日志：每 5000ms 摘要一次
                    val now = System.currentTimeMillis()
                    // At most one summary every 5000 ms; blocks in between only raise blockCount.
                    if (now - lastBlockLogAt > 5000L) {
                        lastBlockLogAt = now
                        HookLogger.i(TAG, "已拦截音乐岛创建（累计 ${blockCount} 次）pkg=${pkg ?: "-"} key=${notifKey ?: "-"}")
                    }
                    // The hooked methods return void, so null stands as the result while the
                    // original method is skipped.
                    null // 拦截：不调用原方法，跳过创建
                }
            }.getOrElse { t ->
                HookLogger.e(TAG, "音乐岛拦截判定异常，退回系统行为", t)
                // If the decision logic throws, the call proceeds as the system would and its
                // arguments are saved as an allowed call.
                chain.proceed().also { recordReleasedAddArgs(chain.args.toList()) }
            }
        }
    }
}
