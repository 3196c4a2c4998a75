package com.vallatia.lyricon.app.activity

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.coui.couiCard
import com.vallatia.lyricon.app.util.SectionOrder
import kotlinx.coroutines.CoroutineScope

@Composable
fun HomeSkinPicker(selected: Int, onPick: (Int) -> Unit) {
    val skin = LocalHomeSkin.current
    val context = LocalContext.current
    // 主题列表随 ArtThemeLoader.revision 变化（导入/新增）跟随刷新
    val revision = ArtThemeLoader.revision
    // The theme list is re-read whenever the selected skin or the loader revision changes, so
    // imported or added themes show up.
    val themes = remember(selected, revision) { ArtThemeStore.list(context) }
    val currentTheme = remember(selected, ArtThemeLoader.revision) { ArtThemeStore.currentId(context) }
    // 主题排在最前（置顶），其后为内置皮肤 + 经典区块
    val items = buildList<Triple<Int, String, String?>> {
        // Imported themes come first, each tagged with the artDark skin id and its own theme id.
        themes.forEach { add(Triple(HomeSkins.artDark.id, it.name, it.id)) }
        add(Triple(HomeSkins.board.id, HomeSkins.board.name, null as String?))
        add(Triple(HomeSkins.vinyl.id, HomeSkins.vinyl.name, null as String?))
        add(Triple(HomeSkins.mist.id, HomeSkins.mist.name, null as String?))
        add(Triple(HomeSkins.cyber.id, HomeSkins.cyber.name, null as String?))
        add(Triple(HomeSkins.lyric.id, HomeSkins.lyric.name, null as String?))
        add(Triple(0, "经典区块", null as String?))
    }
    // A background luminance below 0.5 is treated as a dark theme.
    val cardBg = skin?.cardBg
        ?: if (MaterialTheme.colorScheme.background.luminance() < 0.5f) Color(0xFF202024).copy(alpha = 0.45f)
        else Color.White.copy(alpha = 0.3f)
    val coui = CouiUiState.enabled.value
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val cardColor = if (coui) {
        if (isDark) Color(0xCC262626) else Color(0xA8FFFFFF)
    } else {
        cardBg
    }
    val textColor = if (coui) {
        if (isDark) Color(0xFFEAF0F8) else Color(0xFF14161C)
    } else {
        skin?.textPrimary ?: MaterialTheme.colorScheme.onSurface
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp)
    ) {
        items.forEach { (id, name, themeId) ->
            val accent = HomeSkins.of(id)?.accent
                ?: if (MaterialTheme.colorScheme.background.luminance() < 0.5f) Color(0xFF8FB2FF) else Color(0xFF4F7CFF)
            // Every theme card shares the artDark id, so a theme card is lit only when its theme
            // id is also the current one. Built-in cards carry a null theme id and match on the
            // skin id alone.
            val isOn = id == selected && (themeId == null || themeId == currentTheme)
            val radius = if (coui) 20.dp else 14.dp
            val card = if (coui) {
                Modifier.couiCard(isDark, radius, cardColor, accent).then(
                    if (isOn) Modifier.background(accent.copy(alpha = 0.18f), RoundedCornerShape(radius)) else Modifier
                )
            } else {
                Modifier.clip(RoundedCornerShape(radius))
                    .background(if (isOn) accent.copy(alpha = 0.22f) else cardColor, RoundedCornerShape(radius))
                    .border(1.dp, if (isOn) accent else accent.copy(alpha = 0.28f), RoundedCornerShape(radius))
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.width(78.dp).then(card).clickable {
                    // A theme card stores its own theme id as current and never calls onPick. Only
                    // built-in skins and the classic layout report their id upward.
                    if (themeId != null) ArtThemeStore.setCurrent(context, themeId) else onPick(id)
                }.padding(vertical = 10.dp)
            ) {
                Box(Modifier.size(10.dp).background(accent, CircleShape))
                Spacer(Modifier.height(6.dp))
                Text(
                    name,
                    color = textColor,
                    fontSize = 11.sp,
                    fontWeight = if (isOn) FontWeight.SemiBold else FontWeight.Medium
                )
            }
        }
    }
}

// 移动首页分区并写回偏好
private fun moveHomeSection(context: Context, order: MutableState<List<String>>, from: Int, to: Int) {
    val list = order.value.toMutableList()
    val item = list.removeAt(from)
    // After removeAt the list is one shorter, so the target is clamped to 0..size. A move up from
    // index 0 (to = -1) stays at 0, and to = size appends. With 4 items, from = 3 and to = 4, the
    // item lands at index 3. The from index must be valid, or removeAt throws.
    list.add(to.coerceIn(0, list.size), item)
    order.value = list
    SectionOrder.write(context, "pref_home_section_order", list)
}

// 分区上移 / 下移 / 置顶 / 置底
private fun moveSectionUp(move: (Int, Int) -> Unit, index: Int) = move(index, index - 1)

private fun moveSectionDown(move: (Int, Int) -> Unit, index: Int) = move(index, index + 1)

private fun moveSectionToTop(move: (Int, Int) -> Unit, index: Int) = move(index, 0)

/**
 * size - 1 equals the shortened list's size, so the item is appended at the end.
 */
private fun moveSectionToBottom(move: (Int, Int) -> Unit, index: Int, order: MutableState<List<String>>) =
    move(index, order.value.size - 1)

// 请求重启 SystemUI，完成后置位标记
private fun requestSystemUiRestart(context: Context, scope: CoroutineScope, restarted: MutableState<Boolean>) {
    // The flag is set only through the completion callback.
    SystemUiRestart.request(context, scope, { restarted.value = true })
}

// 选择首页皮肤并保存
private fun selectHomeSkin(context: Context, skinId: MutableState<Int>, id: Int) {
    // The choice is saved before the in-memory state changes.
    HomeSkins.write(context, id)
    skinId.value = id
}

// 首页皮肤偏好变化时同步当前皮肤
@Composable
fun HomeSkinState(): MutableState<Int> {
    val context = LocalContext.current
    val skin = remember { mutableStateOf(HomeSkins.read(context)) }
    // The listener is registered once when this enters composition and removed in onDispose, which
    // also holds a reference to it.
    DisposableEffect(Unit) {
        val prefs = context.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "pref_home_skin") skin.value = HomeSkins.read(context)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    return skin
}
