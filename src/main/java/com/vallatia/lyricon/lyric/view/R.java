package com.vallatia.lyricon.lyric.view;

public final class R {
    private R() {}
}
