/*
 * Holds three private millisecond intervals for automatic rebuilds: active, hostless and idle.
 */
package com.vallatia.lyricon.hyper.root.island.hooks;

public final class RealIslandHookerKt {
    private static final long AUTO_REBUILD_ACTIVE_MS = 800;
    private static final long AUTO_REBUILD_HOSTLESS_MS = 2500;
    private static final long AUTO_REBUILD_IDLE_MS = 4000;
}
