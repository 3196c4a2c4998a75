/*
 * Device kinds that BgEffectConfig.get switches on by ordinal, so reordering or adding constants
 * changes which branch each one takes.
 */
package com.vallatia.lyricon.app.compose.effect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeviceType {
    PHONE,
    PAD;

    private static final EnumEntries<DeviceType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DeviceType> getEntries() {
        return $ENTRIES;
    }
}
