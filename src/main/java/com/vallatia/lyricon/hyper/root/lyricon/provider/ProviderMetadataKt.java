/*
 * Builds a ProviderMetadata by copying the varargs array with Arrays.copyOf, passing it to
 * MapBuilders.mapOf and wrapping the resulting map.
 */
package com.vallatia.lyricon.hyper.root.lyricon.provider;

import java.util.Arrays;

import unnamed.ColorLut;
import unnamed.MapBuilders;

public final class ProviderMetadataKt {
    public static final ProviderMetadata providerMetadataOf(ColorLut... colorLutArr) {
        colorLutArr.getClass();
        return new ProviderMetadata(MapBuilders.mapOf(Arrays.copyOf(colorLutArr, colorLutArr.length)));
    }
}
