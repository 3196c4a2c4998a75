/*
 * Empty singleton: INSTANCE is the only instance the private constructor allows.
 */
package com.vallatia.lyricon.app.activity;

public final class LauncherAlias {

    public static final LauncherAlias INSTANCE = new LauncherAlias();

    private LauncherAlias() {}
}
