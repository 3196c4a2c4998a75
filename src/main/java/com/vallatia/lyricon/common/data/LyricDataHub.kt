/*
 * Holds the latest playback snapshot (song, cover, position, play state, active provider, and the
 * translation and roma display flags) as a process-wide singleton whose fields only its own
 * methods can write. Producers call the on* methods; each one writes the new state, bumps the
 * version counter for every change except plain position updates, and then hands a notify* call to
 * post, which runs the listener callbacks on the main thread. Readers can use version with
 * isCurrentVersion to tell whether the state moved on since they last looked.
 */
package com.vallatia.lyricon.common.data

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.vallatia.lyricon.common.log.YLog
import com.vallatia.lyricon.hyper.lyric.model.Song
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json

@Suppress("unused")
object LyricDataHub {
  private const val TAG = "LyricDataHub"

  /**
   * A copy-on-write set, so adding the same listener twice keeps one entry, and a listener may add
   * or remove listeners while a notification loop is running without breaking it.
   */
  private val listeners = CopyOnWriteArraySet<LyricDataListener>()
  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * ignoreUnknownKeys lets snapshots that contain extra fields still decode, and encodeDefaults
   * writes fields that hold default values as well.
   */
  private val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
  }

  /** State snapshots — always the latest values */
  @Volatile
  var currentSong: Song? = null
    private set

  @Volatile
  var currentCover: Bitmap? = null
    private set

  @Volatile
  var currentPosition: Long = 0
    private set

  @Volatile
  var displayTranslation: Boolean = false
    private set

  @Volatile
  var displayRoma: Boolean = false
    private set

  @Volatile
  var isPlaying: Boolean = false
    private set

  @Volatile
  var currentProvider: ProviderInfo? = null
    private set

  /**
   * 状态版本号，状态变化时自增。
   */
  private val versionCounter = AtomicInteger(0)
  val version: Int get() = versionCounter.get()

  /**
   * For example, a caller that saved version 5 gets false after one onSongChanged call, because
   * the counter is then 6.
   */
  fun isCurrentVersion(version: Int): Boolean {
    return version == this.version
  }

  /**
   * Returns null both when no song is set and when encoding throws.
   */
  fun currentSongJson(): String? {
    return try {
      currentSong?.let { song ->
        json.encodeToString(Song.serializer(), song)
      }
    } catch (_: Throwable) {
      null
    }
  }

  /**
   * 注册监听器。
   */
  fun addListener(listener: LyricDataListener) {
    listeners.add(listener)
  }

  /**
   * 移除监听器。
   */
  fun removeListener(listener: LyricDataListener) {
    listeners.remove(listener)
  }

  /**
   * 重置歌曲、播放状态、播放器和封面。
   */
  fun reset() {
    // The translation and roma display flags are not cleared here.
    currentSong = null
    currentPosition = 0L
    isPlaying = false
    currentProvider = null
    currentCover = null
    versionCounter.incrementAndGet()
    post { notifyReset() }
  }

  // ==================== 主动状态获取 ====================

  /**
   * 从 JSON 快照恢复当前歌曲。
   */
  fun restoreCurrentSong(jsonStr: String?) {
    // Null or blank input does nothing. If decoding fails, the error is logged and the state stays
    // unchanged, and the current position is kept.
    if (jsonStr.isNullOrBlank()) return
    runCatching {
      val song = json.decodeFromString(Song.serializer(), jsonStr)
      currentSong = song
      versionCounter.incrementAndGet()
      post { notifySongRestored(song) }
      YLog.info(TAG, "restoreCurrentSong: name=${song.name}")
    }.onFailure { e ->
      YLog.error(TAG, "restoreCurrentSong failed", e)
    }
  }

  // ==================== 域方法（数据事件 → 通知所有监听器） ====================
  // 每个域方法负责：更新 state + 自增 version（位置变化除外）+ 调用 notifyXxx() 转发到主线程

  /** 域方法：通知歌曲变化 */
  fun onSongChanged(song: Song?) {
    currentSong = song
    // A new song starts from position zero.
    currentPosition = 0L
    versionCounter.incrementAndGet()
    post { notifySongChanged(song) }
  }

  /** 域方法：通知播放位置变化 */
  fun onPositionChanged(position: Long) {
    // No version bump here, so frequent progress ticks do not make saved versions stale. onSeekTo
    // does bump it.
    currentPosition = position
    post { notifyPositionChanged(position) }
  }

  /** 域方法：通知播放状态变化 */
  fun onPlaybackStateChanged(playing: Boolean) {
    // Repeating the same value returns early, with no version bump and no callback.
    if (isPlaying == playing) return
    isPlaying = playing
    versionCounter.incrementAndGet()
    post { notifyPlaybackStateChanged(playing) }
  }

  /** 域方法：通知收到文本 */
  fun onReceiveText(text: String?) {
    // No state is stored for the text. Only the version moves and the listeners are told.
    versionCounter.incrementAndGet()
    post { notifyReceiveText(text) }
  }

  /** 域方法：通知专辑封面变化 */
  fun onCoverChanged(cover: Bitmap?) {
    currentCover = cover
    versionCounter.incrementAndGet()
    post { notifyCoverChanged(cover) }
  }

  /** 域方法：通知播放进度跳转 */
  fun onSeekTo(position: Long) {
    currentPosition = position
    versionCounter.incrementAndGet()
    post { notifySeekTo(position) }
  }

  /** 域方法：通知激活的歌词播放器变化 */
  fun onActiveProviderChanged(provider: ProviderInfo?) {
    // ProviderInfo is a data class, so this compares field by field, and an equal but separate
    // instance is ignored.
    if (currentProvider == provider) return
    currentProvider = provider
    versionCounter.incrementAndGet()
    post { notifyActiveProviderChanged(provider) }
  }

  /** 域方法：通知显示翻译开关变化 */
  fun onDisplayTranslationChanged(display: Boolean) {
    if (displayTranslation == display) return
    displayTranslation = display
    versionCounter.incrementAndGet()
    post { notifyDisplayTranslationChanged(display) }
  }

  /** 域方法：通知显示罗马音开关变化 */
  fun onDisplayRomaChanged(display: Boolean) {
    if (displayRoma == display) return
    displayRoma = display
    versionCounter.incrementAndGet()
    post { notifyDisplayRomaChanged(display) }
  }

  private fun post(action: () -> Unit) {
    // When already on the main thread the action runs immediately. Otherwise it is queued on the
    // main looper, so listeners are always called on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.invoke()
    } else {
      mainHandler.post { action.invoke() }
    }
  }

  // ==================== notify 方法（每个方法调用所有 Listener 对应方法） ====================

  private fun notifySongChanged(song: Song?) {
    listeners.forEach { it.onSongChanged(song) }
  }

  /**
   * Listeners are not told this is a restore: they receive the same onSongChanged call as for a
   * new song.
   */
  private fun notifySongRestored(song: Song?) {
    listeners.forEach { it.onSongChanged(song) }
  }

  private fun notifyPlaybackStateChanged(playing: Boolean) {
    listeners.forEach { it.onPlaybackStateChanged(playing) }
  }

  private fun notifyReceiveText(text: String?) {
    listeners.forEach { it.onReceiveText(text) }
  }

  private fun notifyPositionChanged(position: Long) {
    listeners.forEach { it.onPositionChanged(position) }
  }

  private fun notifySeekTo(position: Long) {
    listeners.forEach { it.onSeekTo(position) }
  }

  private fun notifyCoverChanged(cover: Bitmap?) {
    listeners.forEach { it.onCoverChanged(cover) }
  }

  private fun notifyActiveProviderChanged(provider: ProviderInfo?) {
    listeners.forEach { it.onActiveProviderChanged(provider) }
  }

  private fun notifyDisplayTranslationChanged(display: Boolean) {
    listeners.forEach { it.onDisplayTranslationChanged(display) }
  }

  private fun notifyDisplayRomaChanged(display: Boolean) {
    listeners.forEach { it.onDisplayRomaChanged(display) }
  }

  /**
   * Each listener receives three calls in this order: song null, playing false, then provider
   * null. No cover callback is sent.
   */
  private fun notifyReset() {
    listeners.forEach { listener ->
      listener.onSongChanged(null)
      listener.onPlaybackStateChanged(false)
      listener.onActiveProviderChanged(null)
    }
  }
}
