/*
 * Holds the Compose-observable state behind the manual lyric-timing screens: which screen is
 * showing, the draft lyric rows, and the per-row begin times and per-token times that taps fill
 * in. Three parallel lists, draft, begins and wordsDone, share one row index, so the loaders,
 * edits, reorders and deletes here rewrite them together. Playback position comes from a local
 * clock (baseMs plus time elapsed since startedAt) or, while following, from the snapshot callback
 * passed to bindLiveState, which also supplies media control and the cover file. Loaders (search
 * pick, paste, local file, saved axis, online word sync) fill the lists and route to Review or
 * Tap, and saveTo or directSave builds a ManualAxis, stores it and routes to Save.
 */
package com.vallatia.lyricon.axis.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.vallatia.lyricon.axis.core.AxisExporter
import com.vallatia.lyricon.axis.core.AxisIndexEntry
import com.vallatia.lyricon.axis.core.AxisStore
import com.vallatia.lyricon.axis.core.AxisTokenizer
import com.vallatia.lyricon.axis.core.AxisValidator
import com.vallatia.lyricon.axis.core.ImportedLyric
import com.vallatia.lyricon.axis.core.LrcWriter
import com.vallatia.lyricon.axis.core.LyricDoc
import com.vallatia.lyricon.axis.core.LyricRanker
import com.vallatia.lyricon.axis.core.LyricSearch
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.axis.core.OnlineToAxis
import com.vallatia.lyricon.axis.core.Precision
import com.vallatia.lyricon.axis.core.SongKey
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * 打轴界面的 UI 状态：路由、草稿歌词、逐行/逐字时间和播放跟随。
 */
class AxisState(
    private val playerTitle: String = "",
    private val playerArtist: String = "",
    private val playerDurationMs: Long = 0L,
    private val startAtSearch: Boolean = false
) {
    /**
     * The start screen depends on startAtSearch, and back() walks from whatever route is current.
     */
    var route by mutableStateOf(if (startAtSearch) Route.Search else Route.Home)

    /**
     * Review's back target: loadCandidate sets it to Search and loadImported sets it to Home.
     */
    private var reviewFrom by mutableStateOf(Route.Search)

    /**
     * Only a positive player duration overrides durationMs; zero keeps whatever a loader set.
     */
    private fun applyPlayerDuration() { if (playerDurationMs > 0) durationMs = playerDurationMs }

    internal fun alignToPlayer(): Boolean {
        // Returns true only when title and artist were replaced, which needs a player title, no
        // manual identity edit, and a SongKey.sameSong match against the current title.
        applyPlayerDuration()
        if (playerTitle.isBlank()) return false
        if (identityEdited) return false
        if (!SongKey.sameSong(title, playerTitle)) return false
        title = playerTitle
        artist = playerArtist
        return true
    }

    /** 不比对歌名，直接套用播放器的标题歌手；手动改过身份时不套。 */
    internal fun forceAlignToPlayer(): Boolean {
        // The duration is applied before the guards, so it can change even when this returns
        // false.
        applyPlayerDuration()
        if (playerTitle.isBlank()) return false
        if (identityEdited) return false
        title = playerTitle
        artist = playerArtist
        return true
    }

    /**
     * Identity and keyword start from the player's values; loaders and snapshots with a positive
     * duration overwrite durationMs later.
     */
    var title by mutableStateOf(playerTitle)
    var artist by mutableStateOf(playerArtist)
    var keyword by mutableStateOf(playerTitle)
    var durationMs by mutableStateOf(playerDurationMs)
    /**
     * tapAt subtracts this from taps on a line's first token, so a tap at 12,000 ms stores 11,960
     * ms as the begin.
     */
    var leadMs by mutableStateOf(40)
    /**
     * Stored in the built axis and restored by openSaved; nothing here adds it to any time.
     */
    var offsetMs by mutableStateOf(0)
    var sourceLabel by mutableStateOf(if (playerDurationMs > 0) "当前播放" else "还没选歌")

    /**
     * Set by updateIdentity and checked by both align methods; each loader resets it to false.
     */
    var identityEdited by mutableStateOf(false)

    /**
     * Search hits, ordered by how far their duration is from durationMs.
     */
    val results = mutableStateListOf<Candidate>()
    /**
     * Non-blank only after openSaved; saveTo hands it to the store as the existing key and then
     * clears it.
     */
    var editingKey by mutableStateOf("")
    /**
     * When true, keptRows also keeps rows after the last timed one.
     */
    var keepAllRows by mutableStateOf(false)
    var dropNotice by mutableStateOf("")
    /**
     * Set while search() runs; a second call returns at once.
     */
    var searching by mutableStateOf(false)
    var searchError by mutableStateOf("")
    /**
     * Id of the candidate being fetched; while non-blank, pickCandidate ignores further picks.
     */
    var pickingId by mutableStateOf("")
    var pasted by mutableStateOf("")
    var upgrading by mutableStateOf(false)
    var upgradeMsg by mutableStateOf("")
    /**
     * Source document and its ranking from the last candidate or word-sync load; directSave builds
     * from the document and is gated by the report.
     */
    var candidateDoc by mutableStateOf<LyricDoc?>(null)
    var docReport by mutableStateOf<LyricRanker.Report?>(null)

    /**
     * Compares only titles through SongKey.sameSong; artist and duration play no part, and no
     * player title means false.
     */
    fun isNowPlaying(candidate: Candidate): Boolean {
        if (playerTitle.isBlank()) return false
        return SongKey.sameSong(candidate.title, playerTitle)
    }

    /**
     * Row text and keep flag; begins and wordsDone must keep the same indexing as this list.
     */
    val draft = mutableStateListOf<DraftLine>()

    /**
     * Run flag of the local clock; while following it mirrors the snapshot's play state.
     */
    var playing by mutableStateOf(false)

    /**
     * Review returns to reviewFrom, Tap to Review and Proofread to Tap; every other screen goes to
     * Home.
     */
    fun back() {
        when (route) {
            Route.Home -> route = Route.Home
            Route.Search -> route = Route.Home
            Route.Paste -> route = Route.Home
            Route.Review -> route = reviewFrom
            Route.Tap -> route = Route.Review
            Route.Proofread -> route = Route.Tap
            Route.Save -> route = Route.Home
            Route.Transfer -> route = Route.Home
            Route.Library -> route = Route.Home
        }
    }

    /**
     * Begin time in ms for each draft row, null until tapped or prefilled.
     */
    val begins = mutableStateListOf<Long?>()

    /**
     * One slot per token from AxisTokenizer.split of the row's text, null until timed; the slot
     * count must match the token count, so text edits rebuild the row.
     */
    val wordsDone = mutableStateListOf<MutableList<Long?>>()

    /**
     * Returns the first kept row at or after start, or draft.size when there is none; with keep
     * flags [false, true, true] and start 0 the result is 1.
     */
    fun nextTappable(start: Int): Int {
        var i = if (start < 0) 0 else start
        while (i < draft.size && !draft[i].keep) i++
        return i
    }

    /**
     * Mirror of nextTappable: the last kept row at or before start (clamped to the last index), or
     * -1 when there is none.
     */
    fun prevTappable(start: Int): Int {
        var i = if (start > draft.size - 1) draft.size - 1 else start
        while (i >= 0 && !draft[i].keep) i--
        return i
    }

    /**
     * cursorLine is the row the next tap times and cursorChar the token inside it.
     */
    var cursorLine by mutableStateOf(0)
    var cursorChar by mutableStateOf(0)
    /**
     * CHAR times one token per tap; LINE times a whole row per tap.
     */
    var tapMode by mutableStateOf(TapMode.CHAR)

    /**
     * The local clock reads baseMs plus (now - startedAt) while playing and baseMs alone while
     * paused.
     */
    var baseMs by mutableStateOf(0L)
    var startedAt by mutableStateOf(0L)
    var tick by mutableStateOf(0L)
    /**
     * Written only by refreshCover.
     */
    var coverBmp by mutableStateOf<Bitmap?>(null)
        private set
    /**
     * "path|lastModified" of the last decoded cover, so an unchanged file is not decoded again.
     */
    private var coverKeyCache = ""

    /**
     * While true, positionMs reads the player's snapshot and jumps also seek the player.
     */
    var following by mutableStateOf(false)

    /**
     * Records that following was requested while no snapshot was available; startFollowing clears
     * it once following begins.
     */
    var followIntent by mutableStateOf(false)

    /**
     * Copied from the snapshot; directSave shows an extra notice when it is true.
     */
    var playerHasLyric by mutableStateOf(false)

    /**
     * Supplied by bindLiveState; while null, positions come only from the local clock and
     * control() does nothing.
     */
    private var liveStateSource: (() -> LiveState?)? = null
    private var mediaControl: ((String, Long) -> Unit)? = null
    private var coverFileSource: (() -> java.io.File?)? = null

    /**
     * Replaces all three callbacks at once, so any argument left out becomes null.
     */
    fun bindLiveState(liveStateSource: (() -> LiveState?)?, mediaControl: ((String, Long) -> Unit)? = null, coverFileSource: (() -> java.io.File?)? = null) {
        this.liveStateSource = liveStateSource
        this.mediaControl = mediaControl
        this.coverFileSource = coverFileSource
    }

    /**
     * No file clears the bitmap and key; otherwise it decodes only when path or modification time
     * changed. A failed decode leaves coverBmp null but keeps the key, so the same file is not
     * retried.
     */
    fun refreshCover() {
        val f = coverFileSource?.invoke()
        if (f == null || !f.isFile) { if (coverBmp != null) coverBmp = null; coverKeyCache = ""; return }
        val key = "${f.absolutePath}|${f.lastModified()}"
        if (key == coverKeyCache) return
        coverKeyCache = key
        coverBmp = runCatching { BitmapFactory.decodeFile(f.absolutePath) }.getOrNull()
    }

    /**
     * Forwards action and argument to the media control callback; a no-op when none is bound.
     */
    fun control(action: String, arg: Long = 0L) { mediaControl?.invoke(action, arg) }

    /**
     * Only while following: a missing snapshot stops the local clock, otherwise the clock is
     * re-anchored at the player's position and duration and lyric flag are refreshed.
     */
    fun syncFromPlayer() {
        if (!following) return
        val snap = liveStateSource?.invoke()
        if (snap == null) { playing = false; return }
        baseMs = snap.positionMs
        startedAt = SystemClock.elapsedRealtime()
        playing = snap.playing
        if (snap.durationMs > 0) durationMs = snap.durationMs
        playerHasLyric = snap.hasLyric
    }

    /**
     * Moves relative to the current position, clamped by clampPos, and seeks the player when
     * following; at 5,000 ms a delta of -10,000 lands on 0.
     */
    fun jump(deltaMs: Long) {
        val clamped = clampPos(positionMs() + deltaMs)
        baseMs = clamped
        startedAt = SystemClock.elapsedRealtime()
        if (following) control("seek_to", clamped)
    }

    /**
     * Same as jump but to an absolute position.
     */
    fun jumpTo(ms: Long) {
        val clamped = clampPos(ms)
        baseMs = clamped
        startedAt = SystemClock.elapsedRealtime()
        if (following) control("seek_to", clamped)
    }

    /**
     * Without a snapshot, following stays off and followIntent records the request; with one,
     * position, play state, duration and lyric flag are copied before following turns on.
     */
    fun startFollowing() {
        val snap = liveStateSource?.invoke()
        if (snap == null) { following = false; followIntent = true; return }
        baseMs = snap.positionMs
        startedAt = SystemClock.elapsedRealtime()
        playing = snap.playing
        if (snap.durationMs > 0) durationMs = snap.durationMs
        playerHasLyric = snap.hasLyric
        following = true
        followIntent = false
    }

    /**
     * While following with a snapshot, the player's position wins and the local clock is
     * re-anchored to it, so falling back later starts from there.
     */
    fun positionMs(): Long {
        if (following) {
            val snap = liveStateSource?.invoke()
            if (snap != null) {
                baseMs = snap.positionMs
                startedAt = SystemClock.elapsedRealtime()
                playing = snap.playing
                return clampPos(snap.positionMs)
            }
        }
        // With baseMs 10,000 and 1,500 ms elapsed this gives 11,500 while playing, and 10,000
        // paused; startedAt 0 means the clock was never anchored, so nothing is added.
        val now = if (playing && startedAt > 0) SystemClock.elapsedRealtime() - startedAt else 0L
        val total = if (playing) baseMs + now else baseMs
        return clampPos(total)
    }

    /**
     * Stops following and works only on the local clock; baseMs is frozen before pausing, and
     * startedAt is re-anchored before resuming so elapsed time is not counted twice.
     */
    fun togglePlay() {
        following = false
        followIntent = false
        if (playing) { baseMs = positionMs(); playing = false }
        else { baseMs = positionMs(); startedAt = SystemClock.elapsedRealtime(); playing = true }
    }

    /**
     * Following hands the toggle to the player; otherwise the local clock toggles.
     */
    fun playPause() { if (following) control("toggle") else togglePlay() }
    /**
     * Unlike jump, this never seeks the player.
     */
    fun skip(deltaMs: Long) { baseMs = clampPos(positionMs() + deltaMs); startedAt = SystemClock.elapsedRealtime() }

    fun clearTimesForRewrite() {
        // 清空所有行起点和逐字时间，保留歌词文本，从头重新打轴。
        for (i in begins.indices) begins[i] = null
        // wordsDone is rebuilt from draft text, so its size matches draft; begins is only nulled
        // in place and keeps its size.
        wordsDone.clear()
        draft.forEach { wordsDone.add(MutableList(AxisTokenizer.split(it.text).size) { null }) }
        keepAllRows = false
        // baseMs 0 rewinds the local clock to the song start.
        cursorLine = nextTappable(0); cursorChar = 0
        baseMs = 0L
    }

    fun tap() {
        // Skips unkept rows first; past the last row a tap does nothing.
        cursorLine = nextTappable(cursorLine)
        if (cursorLine >= draft.size) return
        val row = wordsDone.getOrNull(cursorLine) ?: return
        // A row with no tokens only gets a begin time before moving on.
        if (row.isEmpty()) { begins[cursorLine] = tapAt(); advanceLine(); return }
        // LINE mode writes the same time to the begin and the first token slot.
        if (tapMode == TapMode.LINE) {
            begins[cursorLine] = tapAt()
            row[0] = begins[cursorLine]
            advanceLine()
            return
        }
        // CHAR mode times the current token; token 0 also sets the begin, and the last token moves
        // to the next kept row, so a 3-token row takes three taps.
        val at = tapAt()
        row[cursorChar] = at
        if (cursorChar == 0) begins[cursorLine] = at
        cursorChar++
        if (cursorChar >= row.size) advanceLine()
    }

    /**
     * Moves to the next kept row after the current one, starting at token 0.
     */
    private fun advanceLine() { cursorLine = nextTappable(cursorLine + 1); cursorChar = 0 }

    /**
     * Inside a line, this clears the last tapped token, and the begin too when it reaches token 0.
     * At the line start, it steps back to the previous kept line and clears that line's last token,
     * and its begin when that token is the first, the line has none, or taps time whole lines.
     */
    fun undo() {
        // cursorChar is above 0 only mid-row in CHAR mode; the cursor is left on the cleared slot,
        // so the next tap re-times it.
        if (cursorChar > 0) {
            cursorChar--
            wordsDone[cursorLine][cursorChar] = null
            if (cursorChar == 0) begins[cursorLine] = null
            return
        }
        // On the first row's start there is nothing earlier to undo.
        if (cursorLine <= 0) return
        val prev = prevTappable(cursorLine - 1)
        if (prev < 0) return
        cursorLine = prev
        val row = wordsDone[cursorLine]
        // A row with no tokens gives cursorChar 0, so only its begin is cleared below.
        cursorChar = if (row.size - 1 < 0) 0 else row.size - 1
        if (row.isNotEmpty()) row[cursorChar] = null
        if (cursorChar == 0 || tapMode == TapMode.LINE) begins[cursorLine] = null
    }

    /**
     * Any text edit drops that row's token times because the token count may change; the begin
     * stays.
     */
    fun updateLineText(i: Int, text: String) {
        if (i < 0 || i >= draft.size) return
        draft[i].text = text
        if (i >= 0 && i < wordsDone.size) {
            wordsDone[i] = MutableList(AxisTokenizer.split(text).size) { null }
        }
    }

    /**
     * Every call marks identity as edited, even with both arguments null, which stops later player
     * alignment.
     */
    fun updateIdentity(newTitle: String? = null, newArtist: String? = null) {
        if (newTitle != null) title = newTitle
        if (newArtist != null) artist = newArtist
        identityEdited = true
    }

    /**
     * Removes the token's character range from the text and its slot from the times, so the other
     * tokens keep their times and the begin is untouched; bad indexes are ignored.
     */
    fun deleteWord(lineIndex: Int, charIndex: Int) {
        val line = draft.getOrNull(lineIndex) ?: return
        val w = AxisTokenizer.splitWithRange(line.text).getOrNull(charIndex) ?: return
        line.text = line.text.removeRange(w.start, w.end)
        val row = wordsDone.getOrNull(lineIndex)
        if (row != null && charIndex in row.indices) row.removeAt(charIndex)
    }

    /**
     * Removes the same index from all three lists to keep them aligned, then sets the cursor on
     * the first kept row.
     */
    fun removeLine(i: Int) {
        if (i < 0 || i >= draft.size) return
        draft.removeAt(i)
        if (i in begins.indices) begins.removeAt(i)
        if (i in wordsDone.indices) wordsDone.removeAt(i)
        cursorLine = nextTappable(0); cursorChar = 0
    }

    /**
     * A row with a null begin is left alone, tokens included; otherwise the begin and each timed
     * token move together, floored at 0, so a begin of 30 with -50 becomes 0.
     */
    fun nudgeLine(row: Int, delta: Long) {
        val old = begins.getOrNull(row) ?: return
        val next = old + delta
        begins[row] = if (next < 0) 0L else next
        val words = wordsDone.getOrNull(row)
        if (words != null) {
            for (i in words.indices) {
                val w = words[i] ?: continue
                val nt = w + delta
                words[i] = if (nt < 0) 0L else nt
            }
        }
    }

    /**
     * Moves only the begin; token times stay where they are.
     */
    fun nudgeLineBeginOnly(row: Int, delta: Long) {
        val old = begins.getOrNull(row) ?: return
        val next = old + delta
        begins[row] = if (next < 0) 0L else next
    }

    /**
     * An untimed token starts from the row's begin, or 0: begin 8,000 with +50 gives 8,050.
     */
    fun nudgeWord(row: Int, charIndex: Int, delta: Long) {
        val words = wordsDone.getOrNull(row) ?: return
        if (charIndex !in words.indices) return
        val old = words[charIndex] ?: (begins.getOrNull(row) ?: 0L)
        val next = old + delta
        words[charIndex] = if (next < 0) 0L else next
    }

    /** Proofread's ±50/±100 ms on a line: the line and its timed words move together. */
    fun adjustTime(line: Int, deltaMs: Int) = nudgeLine(line, deltaMs.toLong())

    /** Proofread's ±50 ms on one word. */
    fun adjustWord(line: Int, word: Int, deltaMs: Int) = nudgeWord(line, word, deltaMs.toLong())

    /** Review's ↑ and ↓ on a row. */
    fun moveLineUp(i: Int) = moveLine(i, -1)
    fun moveLineDown(i: Int) = moveLine(i, 1)

    /** Review's 删 on a row. */
    fun deleteLine(i: Int) = removeLine(i)

    /** 把第 index 行和第 index + delta 行对调，连同行起点和逐字时间。 */
    fun moveLine(index: Int, delta: Int) {
        // With index 2 and delta -1, rows 2 and 1 swap; a target outside the draft does nothing,
        // and a side list too short for both indexes is not swapped.
        val target = delta + index
        if (index < 0 || index >= draft.size || target < 0 || target >= draft.size) return
        val line = draft[index]
        draft[index] = draft[target]
        draft[target] = line
        if (index in begins.indices && target in begins.indices) {
            val tmp = begins[index]
            begins[index] = begins[target]
            begins[target] = tmp
        }
        if (index in wordsDone.indices && target in wordsDone.indices) {
            val tmpW = wordsDone[index]
            wordsDone[index] = wordsDone[target]
            wordsDone[target] = tmpW
        }
    }

    /**
     * Shifts every timed begin and token, floored at 0; null times stay null.
     */
    fun shiftAll(delta: Long) {
        for (i in begins.indices) { val v = begins[i] ?: continue; val n = v + delta; begins[i] = if (n < 0) 0L else n }
        for (row in wordsDone) for (i in row.indices) { val v = row[i] ?: continue; val n = v + delta; row[i] = if (n < 0) 0L else n }
    }

    /**
     * Rebuilds begins at draft size all null and empties token slots without resizing them;
     * keepAllRows and the clock are left unchanged.
     */
    fun resetTiming() {
        begins.clear(); for (i in draft.indices) begins.add(null)
        for (row in wordsDone) for (i in row.indices) row[i] = null
        cursorLine = nextTappable(0); cursorChar = 0
    }

    fun sortByTime() {
        if (draft.size < 2) return
        // Timed rows come first by begin, ties and untimed rows keep their original order: begins
        // [5000, null, 2000] give order [2, 0, 1].
        val order = draft.indices.sortedWith(compareBy({ begins.getOrNull(it) == null }, { begins.getOrNull(it) ?: Long.MAX_VALUE }, { it }))
        val newDraft = order.map { draft[it] }
        val newBegins = order.map { begins.getOrNull(it) }
        val newWords = order.map { wordsDone.getOrNull(it) }
        draft.clear(); draft.addAll(newDraft)
        begins.clear(); begins.addAll(newBegins)
        // A missing token row becomes an empty list so wordsDone keeps draft's size.
        wordsDone.clear(); newWords.forEach { wordsDone.add(it ?: ArrayList(0)) }
        cursorLine = nextTappable(0); cursorChar = 0
    }

    /**
     * Only the first token of a row gets leadMs subtracted, floored at 0.
     */
    private fun tapAt(): Long {
        var t = positionMs()
        if (cursorChar == 0) {
            t -= leadMs
            if (t < 0) t = 0
        }
        return t
    }

    /**
     * With a known duration the position is clamped to 0..durationMs; without one only negatives
     * are raised to 0.
     */
    private fun clampPos(ms: Long): Long {
        if (durationMs > 0) return ms.coerceIn(0, durationMs)
        return if (ms < 0) 0L else ms
    }

    /**
     * Last axis written by saveTo or directSave; exportTo and exportLrc read it.
     */
    var savedAxis by mutableStateOf<ManualAxis?>(null)
    /**
     * Incremented after each save and each import that brought in at least one axis.
     */
    var recentStamp by mutableStateOf(0)

    /**
     * Starts with following requested but not active.
     */
    init {
        recentStamp = 0
        followIntent = true
    }

    /** The draft rows that go into the axis, in order (see [buildAxis]). */
    fun keptRows(): List<Int> {
        // With 5 rows, rows 0 to 2 timed and row 1 unkept, the result is [0, 2]; with keepAllRows
        // it is [0, 2, 3, 4].
        val lastTimedRow = draft.indices.lastOrNull { begins.getOrNull(it) != null } ?: -1
        // 默认丢掉最后一个已打时间之后的行；keepAllRows 或一行都没打时保留全部。
        val maxKept = when {
            keepAllRows -> draft.size - 1
            lastTimedRow < 0 -> draft.size - 1
            else -> lastTimedRow
        }
        return draft.indices.filter { draft[it].keep && it <= maxKept }
    }

    fun buildAxis(): ManualAxis? {
        val rows = keptRows()
        if (rows.isEmpty()) return null
        // fillMissing gets the whole begins list, so its results still line up with draft indexes
        // before the kept rows are picked.
        val begs = AxisValidator.fillMissing(begins.toList(), durationMs)
        val linesText = rows.map { draft[it].text }
        val linesBegin = rows.map { begs[it] }
        val words = rows.map { i -> wordsDone.getOrNull(i)?.toList() }
        val lines = AxisValidator.toAxisLines(linesText, linesBegin, durationMs, words)
        val key = SongKey.of(title, artist, durationMs)
        // Precision is CHAR as soon as any kept row has one timed token.
        val hasChar = words.any { w -> !w.isNullOrEmpty() && w.any { t -> t != null } }
        val p = if (hasChar) Precision.CHAR else Precision.LINE
        // The save time comes from System.currentTimeMillis.
        return ManualAxis(2, key, title, artist, durationMs, leadMs, offsetMs, p, System.currentTimeMillis(), lines)
    }

    fun saveTo(context: Context): Boolean {
        // At least one begin must exist before saving.
        val doneCount = begins.count { it != null }
        if (doneCount == 0) { android.widget.Toast.makeText(context, "一句都还没敲，先敲一句再保存", android.widget.Toast.LENGTH_SHORT).show(); return false }
        // A new axis takes the player's title and artist unless identity was edited; an edited
        // stored axis only takes the player's duration.
        if (editingKey.isBlank()) forceAlignToPlayer() else applyPlayerDuration()
        val axis = buildAxis()
        if (axis == null) { android.widget.Toast.makeText(context, "没有可保存的行，检查一下歌词勾选", android.widget.Toast.LENGTH_SHORT).show(); return false }
        // Passing editingKey lets the store treat this as a replacement of the opened axis; for a
        // new axis it is null.
        ManualAxisResolver.store(context).save(axis, editingKey.ifBlank { null })
        editingKey = ""; keepAllRows = false
        com.vallatia.lyricon.axis.api.ManualAxisApi.notifySaved(context, axis)
        savedAxis = axis; recentStamp++; route = Route.Save
        return true
    }

    fun exportTo(context: Context, uri: Uri): Boolean {
        // Prefers the last saved axis and falls back to one built from the draft; false when
        // neither exists.
        val axis = savedAxis ?: (buildAxis() ?: return false)
        return AxisExporter.exportOne(context, uri, axis)
    }

    fun exportLrc(context: Context): String? {
        val axis = savedAxis ?: return null
        // Uses the app's external files directory, or internal storage when that is unavailable.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        // The file name comes from the song key's hash, so exporting the same key rewrites the
        // same file.
        val file = java.io.File(dir, axis.songKey.hashCode().absoluteValue.let { "axis-$it.lrc" })
        file.writeText(LrcWriter.format(axis))
        return file.absolutePath
    }

    fun exportAllTo(context: Context, uri: android.net.Uri): Boolean = AxisExporter.exportAll(context, uri)

    /**
     * A MIME type containing "zip" means an archive import; an unknown type counts as a single
     * file.
     */
    fun importFrom(context: Context, uri: android.net.Uri): com.vallatia.lyricon.axis.core.ImportReport {
        val type = context.contentResolver.getType(uri) ?: ""
        val report = if (type.contains("zip")) AxisExporter.importAll(context, uri) else AxisExporter.importOne(context, uri)
        if (report.ok > 0) recentStamp++
        return report
    }

    fun openSaved(context: Context, entry: AxisIndexEntry): Boolean {
        val store = ManualAxisResolver.store(context)
        // A load failure returns false and leaves the state untouched.
        val axis = runCatching { store.load(entry.songKey) }.getOrNull() ?: return false
        title = axis.title; artist = axis.artist; durationMs = axis.durationMs
        editingKey = entry.songKey; identityEdited = false; dropNotice = ""
        offsetMs = axis.offsetMs
        sourceLabel = "已存的轴 · ${axis.lines.size} 句"
        draft.clear(); draft.addAll(axis.lines.map { DraftLine(it.text) })
        begins.clear(); wordsDone.clear()
        axis.lines.forEach { l ->
            val n = AxisTokenizer.split(l.text).size
            // A begin of 0 or less reopens as untimed.
            begins.add(if (l.beginMs <= 0L) null else l.beginMs)
            // 恢复逐词时间。
            val words = l.words.map { it.beginMs }
            // Token slots follow the current token count: 4 tokens with 3 stored word times leave
            // the last slot null.
            wordsDone.add(MutableList(n) { i -> words.getOrNull(i) })
        }
        // 打开已有轴时保留所有行。
        keepAllRows = true
        cursorLine = nextTappable(0); cursorChar = 0; baseMs = 0L; playing = false
        // Opening a stored axis goes straight to Tap and tries to follow the player.
        following = false; startFollowing(); route = Route.Tap
        return true
    }

    suspend fun search() {
        if (searching) return
        searching = true; searchError = ""
        // The title is searched when present, the keyword only when the title is blank.
        val query = if (title.isBlank()) keyword else title
        val tryRun = runCatching {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                LyricSearch.searchSongs(query)
            }
        }
        // Cancellation is rethrown after clearing searching; any other failure becomes an empty
        // list plus an error message.
        tryRun.exceptionOrNull()?.let { if (it is kotlinx.coroutines.CancellationException) { searching = false; throw it } }
        val list = tryRun.getOrDefault(emptyList())
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            results.clear()
            // With durationMs 200,000, hits of 210,000 and 195,000 sort as 195,000 then 210,000; a
            // blank album shows the upper-cased source.
            results.addAll(list.map { w -> Candidate(title = w.title, artist = w.artist, album = w.album.ifBlank { w.source.uppercase() }, durationMs = w.durationMs, lines = emptyList(), hasAnyTiming = false, web = w) }.sortedBy { abs(it.durationMs - durationMs) })
            searchError = when {
                tryRun.isFailure -> "网络不通或接口暂时不可用，稍后再试"
                results.isEmpty() -> "没搜到，把歌名改短一点、去掉括号和版本名再试"
                else -> ""
            }
            searching = false
        }
    }

    suspend fun pickCandidate(candidate: Candidate): Boolean {
        // Candidates without a web entry load as they are and return false.
        val web = candidate.web ?: run { loadCandidate(candidate); return false }
        if (pickingId.isNotBlank()) return false
        pickingId = web.id; searchError = ""
        val doc = runCatching {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { LyricSearch.fetchDoc(web) }
        }.getOrNull()
        pickingId = ""
        if (doc != null && doc.lines.isNotEmpty()) {
            loadCandidate(candidate.copy(lines = doc.lines, hasAnyTiming = doc.hasAnyTiming, doc = doc))
            // True only when the ranking of the loaded document allows direct save.
            return docReport?.canDirectSave == true
        }
        // Reached on fetch failure or a document with no lines.
        searchError = "这首拿不到歌词，换一个候选试试"
        return false
    }

    fun loadCandidate(candidate: Candidate) {
        reviewFrom = Route.Search
        // The candidate's identity is set, then replaced by the player's unless identity was
        // edited.
        title = candidate.title; artist = candidate.artist; durationMs = candidate.durationMs
        forceAlignToPlayer(); val doc = candidate.doc; candidateDoc = doc
        docReport = LyricRanker.rank(doc, durationMs)
        // The report badge is appended unless the level is TEXT_ONLY.
        sourceLabel = "${candidate.album} · ${candidate.lines.size} 句" + (docReport?.takeIf { it.level != LyricRanker.Level.TEXT_ONLY }?.let { " · ${it.badge}" } ?: "")
        draft.clear(); draft.addAll(candidate.lines.map { DraftLine(it) })
        begins.clear(); wordsDone.clear()
        // Word times are used only when the document reports word sync.
        val wt = doc?.wordTimes?.takeIf { doc.hasWordSync }
        draft.indices.forEach { i ->
            val n = AxisTokenizer.split(draft[i].text).size; val row = wt?.getOrNull(i)
            // A row's begin comes from the document's line time, else its first timed word.
            begins.add(doc?.lineTimes?.getOrNull(i) ?: row?.firstOrNull { it != null })
            wordsDone.add(MutableList(n) { row?.getOrNull(it) })
        }
        cursorLine = nextTappable(0); cursorChar = 0; baseMs = 0L; playing = false
        following = false; startFollowing(); editingKey = ""; keepAllRows = false
        // Rows starting past the duration are unkept before Review opens.
        identityEdited = false; dropLinesOutOfRange(); route = Route.Review
    }

    suspend fun upgradeToWordSync(): Boolean {
        if (upgrading) return false
        // Needs a title to look up; overlapping calls return false.
        if (title.isBlank()) { upgradeMsg = "先选一首歌"; return false }
        upgrading = true; upgradeMsg = ""
        val doc = runCatching {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                LyricSearch.fetchWordSync(title, artist, durationMs)
            }
        }.getOrNull()
        upgrading = false
        // A failed fetch, missing word times or no lines all end here with a message.
        if (doc == null || doc.wordTimes == null || doc.lines.isEmpty()) { upgradeMsg = "这首没有在线逐字轴，接着手敲就行"; return false }
        applyWordDoc(doc); return docReport?.canDirectSave == true
    }

    private fun applyWordDoc(doc: LyricDoc) {
        draft.clear(); draft.addAll(doc.lines.map { DraftLine(it) })
        begins.clear(); wordsDone.clear()
        doc.lines.forEachIndexed { i, line ->
            val row = doc.wordTimes?.getOrNull(i); val n = AxisTokenizer.split(line).size
            // Begins come from each row's first timed token; rows without one stay untimed.
            begins.add(row?.firstOrNull { it != null })
            wordsDone.add(MutableList(n) { row?.getOrNull(it) })
        }
        cursorLine = nextTappable(0); cursorChar = 0; candidateDoc = doc
        docReport = LyricRanker.rank(doc, durationMs); sourceLabel = "在线逐字轴 · ${doc.lines.size} 句"
        // Goes straight to Tap with the online timings prefilled.
        upgradeMsg = "已导入在线逐字轴，${doc.lines.size} 句"; route = Route.Tap
    }

    fun directSave(context: Context): Boolean {
        val doc = candidateDoc ?: run { android.widget.Toast.makeText(context, "这份词没有时间轴，只能打轴", android.widget.Toast.LENGTH_SHORT).show(); return false }
        // A report that forbids direct save shows its note, or a default message.
        val report = docReport; if (report != null && !report.canDirectSave) { android.widget.Toast.makeText(context, report.note.ifBlank { "这份词时间不全，先打轴更稳" }, android.widget.Toast.LENGTH_SHORT).show(); return false }
        forceAlignToPlayer(); if (title.isBlank()) { android.widget.Toast.makeText(context, "先选一首歌", android.widget.Toast.LENGTH_SHORT).show(); return false }
        // The rank score goes into the axis, or 0 without a report.
        val axis = OnlineToAxis.build(doc, title, artist, durationMs, report?.score ?: 0) ?: run {
            android.widget.Toast.makeText(context, "这份词没有可用时间，做不成轴", android.widget.Toast.LENGTH_SHORT).show(); return false
        }
        val store = ManualAxisResolver.store(context)
        // A load failure counts as no stored axis.
        val existing = runCatching { store.load(axis.songKey) }.getOrNull()
        // A hand-timed axis under the same key is never overwritten from here.
        if (existing?.isManual == true) {
            android.widget.Toast.makeText(context, "《${existing.title}》已有手打的轴（${existing.lines.size} 句），不覆盖", android.widget.Toast.LENGTH_LONG).show()
            return false
        }
        store.save(axis)
        com.vallatia.lyricon.axis.api.ManualAxisApi.notifySaved(context, axis); if (playerHasLyric) android.widget.Toast.makeText(context, "播放器已有推送歌词，这份轴先存着，没词时才顶上", android.widget.Toast.LENGTH_SHORT).show()
        savedAxis = axis; recentStamp++; editingKey = ""; route = Route.Save; return true
    }

    fun usePasted(): Boolean {
        // Pasted text goes through LyricSearch.clean; nothing usable returns false.
        val lines = LyricSearch.clean(pasted); if (lines.isEmpty()) return false
        draft.clear(); draft.addAll(lines.map { DraftLine(it) })
        // Pasted rows start fully untimed and go straight to Tap.
        begins.clear(); draft.indices.forEach { begins.add(null) }
        wordsDone.clear(); draft.indices.forEach { wordsDone.add(MutableList(AxisTokenizer.split(draft[it].text).size) { null }) }
        cursorLine = nextTappable(0); cursorChar = 0; baseMs = 0L; playing = false
        following = false; startFollowing(); editingKey = ""; keepAllRows = false
        identityEdited = false; dropLinesOutOfRange(); sourceLabel = "手动粘贴 · ${lines.size} 句"; route = Route.Tap; return true
    }

    /**
     * 读取本地歌词文件，解析后交给 loadImported。
     */
    fun importLocalFile(context: Context, uri: android.net.Uri): Boolean {
        // Read failures and blank content both return false.
        val raw = runCatching {
            context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }
        }.getOrNull().orEmpty()
        if (raw.isBlank()) return false
        // The display name is optional and only decorates the source label.
        val name = runCatching {
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                val idx = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                if (idx >= 0 && c.moveToFirst()) c.getString(idx) else null
            }
        }.getOrNull()
        val parsed = com.vallatia.lyricon.axis.core.LocalLyricImport.parse(raw, title, artist, durationMs)
        val tag = if (name == null) "" else " · $name"
        val timed = if (parsed.hasAnyTiming) "（自带时间）" else ""
        return loadImported(parsed, "本地文件$tag · ${parsed.lines.size} 句$timed")
    }

    /**
     * 把解析好的歌词装进草稿，自带的时间预填为行起点和逐字时间，然后进入 Review。
     * 返回是否装入成功。
     */
    fun loadImported(parsed: ImportedLyric, sourceLabel: String): Boolean {
        if (parsed.lines.isEmpty()) return false
        // 本地导入时 Review 的“返回”要回首页，而不是回上一级的搜索页。
        reviewFrom = Route.Home
        if (parsed.title.isNotBlank()) title = parsed.title
        if (parsed.artist.isNotBlank()) artist = parsed.artist
        if (parsed.durationMs > 0) durationMs = parsed.durationMs
        // 搜索词跟着换成当前标题。
        alignToPlayer()
        keyword = title
        draft.clear(); draft.addAll(parsed.lines.map { DraftLine(it) })
        begins.clear()
        // Rows beyond the parser's begins get null.
        draft.indices.forEach { begins.add(parsed.begins.getOrNull(it)) }
        wordsDone.clear()
        // 行带逐字时间就预填进 wordsDone，否则置空。
        draft.indices.forEach { i ->
            val n = AxisTokenizer.split(draft[i].text).size
            val w = parsed.wordsByLine.getOrNull(i)
            // An empty word list is treated like a missing one.
            if (w != null && w.isNotEmpty()) wordsDone.add(MutableList(n) { w.getOrNull(it) })
            else wordsDone.add(MutableList(n) { null })
        }
        cursorLine = nextTappable(0); cursorChar = 0; baseMs = 0L; playing = false
        following = false; startFollowing(); editingKey = ""; keepAllRows = false
        // 起点超出时长的行整行丢掉。
        dropLinesOutOfRange()
        this.sourceLabel = sourceLabel
        route = Route.Review
        return true
    }

    /** 丢掉起点超出当前 durationMs 的行。 */
    fun dropLinesOutOfRange() {
        // An unknown duration drops nothing and clears the notice.
        if (durationMs <= 0) { dropNotice = ""; return }
        var dropped = 0
        draft.forEachIndexed { i, line ->
            val b = begins.getOrNull(i)
            // Rows stay in the draft but are unkept; a begin equal to the duration counts as out
            // of range, and already unkept rows are not counted.
            if (b != null && b >= durationMs && line.keep) { line.keep = false; dropped++ }
        }
        dropNotice = if (dropped > 0) "已自动舍弃 $dropped 句（超出这首歌 ${durationMs.mmss()}）" else ""
    }

    /** 导出单条轴。 */
    fun exportAxisOf(context: Context, axis: ManualAxis, uri: android.net.Uri): Boolean =
        com.vallatia.lyricon.axis.core.AxisExporter.exportOne(context, uri, axis)

    /** 导出 LRC 到指定 uri。 */
    fun exportLrcOf(context: Context, axis: ManualAxis, uri: android.net.Uri): Boolean =
        runCatching {
            // True only when a stream opened and the write finished; any exception gives false.
            context.contentResolver.openOutputStream(uri)?.use { os ->
                os.write(com.vallatia.lyricon.axis.core.LrcWriter.format(axis).toByteArray(Charsets.UTF_8))
            } != null
        }.getOrDefault(false)

    /** 导出逐字增强 LRC 到指定 uri。 */
    fun exportWordsOf(context: Context, axis: ManualAxis, uri: android.net.Uri): Boolean =
        runCatching {
            // Same contract as exportLrcOf, with the enhanced per-word format.
            context.contentResolver.openOutputStream(uri)?.use { os ->
                os.write(com.vallatia.lyricon.axis.core.LrcWriter.formatEnhanced(axis).toByteArray(Charsets.UTF_8))
            } != null
        }.getOrDefault(false)
}
