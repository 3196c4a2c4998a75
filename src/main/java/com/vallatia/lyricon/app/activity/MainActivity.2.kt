package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.coui.couiCard
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.util.StatusBarPrefs
import com.vallatia.lyricon.axis.ui.BoardSwitch
import unnamed.LocalAppColors

// ─── 超级岛总开关卡片 ────────────────────────────────────────
// 关闭时：开启状态栏歌词（反向开关），单选模式
// 开启时：直接显示歌词到超级岛（同时关闭状态栏歌词）
@Composable
fun MasterSwitchCard(context: Context) {
    // Read from preferences only once per composition lifetime, defaulting to true when the key is
    // absent. Later writes to the key from elsewhere are not picked up while this card stays
    // composed.
    val enabled = remember { mutableStateOf(
        MasterPrefs.getBoolean(context, "key_hook_enable_super_island", true)
    )}
    val skin = LocalHomeSkin.current
    // Dark mode is derived from the theme background, for example luminance 0.2 means dark and 0.8
    // means light. Skin colours, when present, override every fallback below.
    val isDark = LocalAppColors.current.bg.luminance() < 0.5f
    val bgColor = skin?.cardBg ?: if (isDark) Color(0xFF202024).copy(alpha = 0.45f) else Color.White.copy(alpha = 0.30f)
    val borderColor = skin?.cardBorder ?: if (isDark) Color.White.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.70f)
    val couiEnabled = CouiUiState.enabled.value
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .then(
                if (couiEnabled) {
                    // The card modifier replaces the plain background and border, so borderColor
                    // is only used in the other branch.
                    Modifier.couiCard(isDark = isDark, containerColor = bgColor, accentColor = skin?.accent)
                } else {
                    Modifier
                        .background(bgColor, RoundedCornerShape(16.dp))
                        .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                }
            )
            .padding(if (couiEnabled) 18.dp else 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "超级岛歌词",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = skin?.textPrimary ?: LocalAppColors.current.text
                )
                // The subtitle and the switch read the same state, so they always agree.
                Text(
                    text = if (MasterSwitchCardEnabled(enabled)) "开启中（歌词显示在超级岛）" else "已关闭（歌词显示在状态栏）",
                    fontSize = 13.sp,
                    color = skin?.textSecondary ?: Color(0xFF888888)
                )
            }
            BoardSwitch(
                checked = MasterSwitchCardEnabled(enabled),
                onCheckedChange = { v -> MasterSwitchCardToggle(context, enabled, v) }
            )
        }
    }
}

private fun MasterSwitchCardEnabled(enabled: MutableState<Boolean>): Boolean = enabled.value

private fun MasterSwitchCardSetEnabled(enabled: MutableState<Boolean>, value: Boolean) {
    enabled.value = value
}

private fun MasterSwitchCardToggle(
    context: Context,
    enabled: MutableState<Boolean>,
    v: Boolean
) {
    // The switch state flips before either preference is written, so the text and switch update at
    // once. In each branch the key being turned on is written before the other is turned off, so
    // between the two writes at least one lyric target stays enabled.
    MasterSwitchCardSetEnabled(enabled, v)
    if (v) {
        // 单选：开超级岛，自动关状态栏
        MasterPrefs.setBoolean(context, "key_hook_enable_super_island", true)
        StatusBarPrefs.setBoolean(context, "key_hook_enable_status_bar_lyric", false)
    } else {
        // 开状态栏，自动关超级岛
        StatusBarPrefs.setBoolean(context, "key_hook_enable_status_bar_lyric", true)
        MasterPrefs.setBoolean(context, "key_hook_enable_super_island", false)
    }
}

// ─── 统计卡片：左侧圆形图标 + 标题/副标题，可选尾部内容与右上角角标 ──────────────────
// reorderMode: 不为 null 时长按卡片弹出排序菜单
@Composable
private fun StatsCard(
    label: String,
    subtitle: String,
    value: String,
    color: Color,
    modifier: Modifier,
    onClick: (() -> Unit)? = null,
    reorderMode: SectionReorder? = null,
    extra: (@Composable () -> Unit)? = null,
    extraTag: String? = null
) {
    val skin = LocalHomeSkin.current
    val isDark = LocalAppColors.current.bg.luminance() < 0.5f
    val bgColor = skin?.cardBg ?: if (isDark) Color(0xFF202024).copy(alpha = 0.45f) else Color.White.copy(alpha = 0.30f)
    val borderColor = skin?.cardBorder ?: if (isDark) Color.White.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.70f)
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = if (isDark) Color.White.copy(alpha = 0.2f) else Color(0xFF2196F3).copy(alpha = 0.22f)
    var menuExpanded by remember { mutableStateOf(false) }
    // 有皮肤时图标色按标题取
    val chipColor = skin?.chipFor(label) ?: color
    val couiEnabled = CouiUiState.enabled.value
    val cornerRadius = if (couiEnabled) 24.dp else 16.dp
    // With neither onClick nor reorderMode, the click modifier is disabled, so there is no ripple
    // and no long press.
    val clickable = onClick != null || reorderMode != null
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (couiEnabled) {
                    Modifier.couiCard(isDark = isDark, cornerRadius = cornerRadius, containerColor = bgColor, accentColor = skin?.accent)
                } else {
                    // The clip keeps the ripple inside the 16dp rounded shape. In this branch the
                    // corner stays 16dp regardless of cornerRadius.
                    Modifier
                        .background(bgColor, RoundedCornerShape(16.dp))
                        .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp))
                }
            )
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(color = rippleColor),
                enabled = clickable,
                onLongClick = if (reorderMode != null) {
                    // Only tied to the long press when reorderMode is present. Remembering the
                    // lambda keeps the same instance across recompositions.
                    remember { { menuExpanded = true } }
                } else {
                    null
                },
                onClick = { onClick?.invoke() }
            )
            .padding(if (couiEnabled) 18.dp else 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(chipColor.copy(alpha = 0.18f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = value,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = chipColor
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = label,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = skin?.textPrimary ?: LocalAppColors.current.text
                )
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp),
                    fontSize = 13.sp,
                    color = skin?.textSecondary ?: LocalAppColors.current.text.copy(alpha = 0.75f)
                )
            }
            // The gap is added only with extra content, so rows without it have no trailing space.
            if (extra != null) {
                Spacer(Modifier.width(8.dp))
                extra()
            }
        }
        // 右上角圆形角标
        if (extraTag != null && extraTag.isNotBlank()) {
            // Drawn after the row so it sits on top, anchored to the top end inside the card
            // padding. A null or blank tag draws nothing.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(20.dp)
                    .background(Color(0xFFE07A2F), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = extraTag,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White
                )
            }
        }
        // The menu only opens through the long press above. Dismissing it or picking an item sets
        // menuExpanded back to false.
        if (reorderMode != null) {
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                SectionReorderMenuItems(reorderMode, onDismiss = { menuExpanded = false })
            }
        }
    }
}
