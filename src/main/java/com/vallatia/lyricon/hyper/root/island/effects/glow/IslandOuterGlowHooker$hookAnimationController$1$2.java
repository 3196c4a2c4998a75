package com.vallatia.lyricon.hyper.root.island.effects.glow;

import kotlin.Unit;

/**
 * After the island's animation controller took a state change ([argument] the new state: 0 hidden,
 * 1 small, 2 big) for [actualPkg]'s island: the glow follows it.
 */
public final class IslandOuterGlowHooker$hookAnimationController$1$2 {
    private IslandOuterGlowHooker$hookAnimationController$1$2() {
    }

    public static Object handle(Object argument, String actualPkg) {
        IslandOuterGlowHooker.islandState = argument instanceof Integer ? (Integer) argument : 0;
        IslandOuterGlowHooker.islandPackage = actualPkg;
        IslandOuterGlowHooker.refresh();
        return Unit.INSTANCE;
    }
}
