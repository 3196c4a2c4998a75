package com.vallatia.lyricon.bridge;

public final class R {
    private R() {
    }
}
