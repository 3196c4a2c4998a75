package com.vallatia.lyricon.common;

public final class R {
    private R() {
    }
}
