package com.vallatia.lyricon.app.activity

import android.annotation.SuppressLint
import android.os.Build
import java.lang.reflect.Method
import unnamed.kb1
import unnamed.kp
import unnamed.l6
import unnamed.lk0
import unnamed.lp
import unnamed.qm
import unnamed.s02
import unnamed.sd1
import unnamed.sj0
import unnamed.yp1

// Menu content of the stats card: one item per reorder action, enabled only when that action exists.
@Suppress("UNCHECKED_CAST")
private fun statsCardReorderContent(reorder: SectionReorder, sd: sd1, columnScope: qm, kb: lp, iG: Int) {
    val composer = kb as lk0
    if (composer.S(iG and 1, (iG and 0x11) != 16)) {
        val upChanged = composer.f(reorder)
        var onUp: Any? = composer.P()
        val empty: s02 = kp.a
        // A new handler lambda is built only when reorder has changed or the stored slot holds the
        // empty marker; otherwise the stored one is reused.
        if (upChanged || onUp === empty) {
            onUp = { reorderMoveUp(reorder, sd) }
            composer.k0(onUp)
        }
        // Each item is enabled only when its callback is non-null, so the null checks in the move
        // handlers are only a guard.
        val canMoveUp = reorder.onMoveUp != null
        val singletons = `ComposableSingletons$MainActivityKt`.INSTANCE
        l6.b(onUp as () -> Unit, null, canMoveUp, null, singletons.`getLambda$_382107302$app`(), kb, 196608, 26)
        val downChanged = composer.f(reorder)
        var onDown: Any? = composer.P()
        if (downChanged || onDown === empty) {
            onDown = { reorderMoveDown(reorder, sd) }
            composer.k0(onDown)
        }
        l6.b(onDown as () -> Unit, null, reorder.onMoveDown != null, null, singletons.`getLambda$_1770296495$app`(), kb, 196608, 26)
        val topChanged = composer.f(reorder)
        var onTop: Any? = composer.P()
        if (topChanged || onTop === empty) {
            onTop = { reorderMoveTop(reorder, sd) }
            composer.k0(onTop)
        }
        l6.b(onTop as () -> Unit, null, reorder.onMoveTop != null, null, singletons.`getLambda$173675410$app`(), kb, 196608, 26)
        val bottomChanged = composer.f(reorder)
        var onBottom: Any? = composer.P()
        if (bottomChanged || onBottom === empty) {
            onBottom = { reorderMoveBottom(reorder, sd) }
            composer.k0(onBottom)
        }
        l6.b(onBottom as () -> Unit, null, reorder.onMoveBottom != null, null, singletons.`getLambda$2117647315$app`(), kb, 196608, 26)
    } else {
        composer.V()
    }
}

private fun reorderMoveUp(reorder: SectionReorder, sd: sd1) {
    // The card's flag is set to false before the action runs, even when the action is null.
    disableStatsCard(sd)
    val invokable = reorder.onMoveUp
    if (invokable != null) {
        invokable.invoke()
    }
}

private fun reorderMoveDown(reorder: SectionReorder, sd: sd1) {
    disableStatsCard(sd)
    val function = reorder.onMoveDown
    if (function != null) {
        function.invoke()
    }
}

private fun reorderMoveTop(reorder: SectionReorder, sd: sd1) {
    disableStatsCard(sd)
    val function = reorder.onMoveTop
    if (function != null) {
        function.invoke()
    }
}

private fun reorderMoveBottom(reorder: SectionReorder, sd: sd1) {
    disableStatsCard(sd)
    val function = reorder.onMoveBottom
    if (function != null) {
        function.invoke()
    }
}

private fun expandStatsCard(sd: sd1) {
    enableStatsCard(sd, true)
}

private fun invokeStatsCardClick(onClick: (() -> Unit)?) {
    if (onClick != null) {
        onClick.invoke()
    }
}

private fun disableStatsCard(sd: sd1) {
    enableStatsCard(sd, false)
}

private fun enableStatsCard(sd: sd1, z: Boolean) {
    sd.value = z
}

private fun statsCardValue(sd: sd1): Boolean {
    // Throws if the stored value is not a Boolean.
    return sd.value as Boolean
}

// Recomposition entry for the stats card.
private fun statsCardWrapper(
    title: String,
    subtitle: String,
    enabledKey: String,
    order: Long,
    modifier: kb1?,
    onClick: (() -> Unit)?,
    reorder: SectionReorder?,
    sj: sj0?,
    trailing: String?,
    changed: Int,
    defaults: Int,
    composer: lp,
    force: Int
) {
    StatsCard_gF0flNs(title, subtitle, enabledKey, order, modifier, onClick, reorder, sj, trailing, composer, yp1.C(changed or 1), defaults)
}

private fun getOsName(): String {
    // Checks run in this order and the first non-blank property wins, so reordering them changes
    // the name reported on a device that sets more than one of these properties.
    if (getSystemProperty("ro.mi.os.version.name").isNotBlank()) {
        return "HyperOS"
    }
    if (getSystemProperty("ro.miui.ui.version.name").isNotBlank()) {
        return "MIUI"
    }
    if (getSystemProperty("ro.build.version.opporom").isNotBlank()) {
        return "ColorOS"
    }
    if (getSystemProperty("ro.build.version.realmeui").isNotBlank()) {
        return "realme UI"
    }
    val vivoVersion = getSystemProperty("ro.vivo.os.version")
    if (vivoVersion.isNotBlank()) {
        // Any non-blank value of this property counts as vivo; it is reported as OriginOS only
        // when the value contains "Origin" in any case, and as FuntouchOS otherwise.
        if (vivoVersion.contains("Origin", ignoreCase = true)) {
            return "OriginOS"
        }
        return "FuntouchOS"
    }
    if (getSystemProperty("hw_sc.build.platform.version").isNotBlank()) {
        return "HarmonyOS"
    }
    if (getSystemProperty("ro.build.version.emui").isNotBlank()) {
        return "EMUI"
    }
    if (getSystemProperty("ro.build.version.oneui").isNotBlank()) {
        return "One UI"
    }
    if (getSystemProperty("ro.build.flyme.version").isNotBlank()) {
        return "Flyme"
    }
    return "Android"
}

private fun getOsVersionName(): String {
    val osName = getOsName()
    if (osName == "Android") {
        return "Android " + Build.VERSION.RELEASE
    }
    // Strips the vendor's leading letters from some versions, so a ColorOS value "V13.0" yields
    // "ColorOS 13.0" and a HyperOS value "OS1.0" yields "HyperOS 1.0".
    val version: String = when (osName) {
        "One UI" -> getSystemProperty("ro.build.version.oneui")
        "ColorOS" -> getSystemProperty("ro.build.version.opporom").removePrefix("V")
        "HyperOS" -> getSystemProperty("ro.mi.os.version.name").removePrefix("OS")
        "realme UI" -> getSystemProperty("ro.build.version.realmeui").removePrefix("V")
        "FuntouchOS" -> getSystemProperty("ro.vivo.os.version")
        "EMUI" -> getSystemProperty("ro.build.version.emui")
        "MIUI" -> getSystemProperty("ro.miui.ui.version.name").removePrefix("V")
        "Flyme" -> getSystemProperty("ro.build.flyme.version")
        "OriginOS" -> getSystemProperty("ro.vivo.os.version")
        "HarmonyOS" -> getSystemProperty("hw_sc.build.platform.version")
        else -> Build.VERSION.RELEASE
    }
    // Trimming drops the trailing space when removing a prefix leaves an empty version, for
    // example a MIUI value of just "V".
    return "$osName $version".trim()
}

private fun getSystemBuildVersion(): String {
    var version = getSystemProperty("ro.build.version.incremental")
    // Falls back to Build.DISPLAY when the incremental build property is blank or unreadable.
    if (version.isBlank()) {
        version = Build.DISPLAY
    }
    return version
}

// Reads a system property through the hidden SystemProperties class; any failure yields "".
@SuppressLint("DiscouragedApi")
private fun getSystemProperty(key: String): String {
    // Any reflection failure, or a result that is not a String, gives "", so callers treat "" as
    // "property not set".
    return runCatching {
        val method: Method = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        method.invoke(null, key) as? String ?: ""
    }.getOrDefault("")
}
