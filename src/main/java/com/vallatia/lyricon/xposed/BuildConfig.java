package com.vallatia.lyricon.xposed;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.vallatia.lyricon.xposed";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "standard";
    public static final boolean DIAG_LOGGING_DEFAULT = false;
    public static final String APP_PACKAGE_NAME = "io.github.exampledev.chidao";
}
