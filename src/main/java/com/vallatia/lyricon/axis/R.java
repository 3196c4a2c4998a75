package com.vallatia.lyricon.axis;

/** 占位 R（无资源）。 */
public final class R {
    private R() {}
}
