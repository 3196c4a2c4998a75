package com.vallatia.lyricon.common;

public final class BuildConfig {
    public static final String APP_PACKAGE_NAME = "io.github.exampledev.chidao";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.vallatia.lyricon.common";
}
