/*
 * Provides one shared instance of a class with no state or behaviour.
 */
package com.vallatia.lyricon.statusbarlyric;

public final class StatusBarPlaceholder {

    public static final StatusBarPlaceholder INSTANCE = new StatusBarPlaceholder();

    private StatusBarPlaceholder() {}
}
