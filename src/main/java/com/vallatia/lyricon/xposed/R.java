package com.vallatia.lyricon.xposed;

public final class R {
    private R() {}
}
