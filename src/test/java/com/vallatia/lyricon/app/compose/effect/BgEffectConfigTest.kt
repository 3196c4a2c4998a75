/*
 * Checks plain configuration data: the background-effect presets, looked up by device type and
 * dark mode, and the sponsor book's empty list and tier names.
 */
package com.vallatia.lyricon.app.compose.effect

import com.vallatia.lyricon.app.activity.SponsorBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

/** The background-effect presets and the sponsor tiers: plain data the screens read. */
class BgEffectConfigTest {
    @Test
    fun presetsByDarkModeAndSponsorTiers() {
        val config = BgEffectConfig.INSTANCE
        assertEquals(listOf(DeviceType.PHONE, DeviceType.PAD), DeviceType.getEntries())
        // Phone and pad return the very same dark preset object, so only dark mode picks the
        // preset here.
        assertSame(config.get(DeviceType.PHONE, true), config.get(DeviceType.PAD, true))
        assertNotSame(config.get(DeviceType.PHONE, true), config.get(DeviceType.PHONE, false))
        val light = config.get(DeviceType.PHONE, false)
        // each colour set holds four RGBA colours
        assertEquals(16, light.colors1.size)
        assertEquals(light.colors1.size, light.colors2.size)

        assertEquals(emptyList<Any>(), SponsorBook.INSTANCE.list)
        // Tier 0 yields the same name as tier 3, so it reads as the lowest tier.
        assertEquals(listOf("冠名支持", "大力支持", "友情支持", "友情支持"), listOf(1, 2, 3, 0).map { SponsorBook.INSTANCE.tierName(it) })
    }
}
