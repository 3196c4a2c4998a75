/*
 * Action names, extra keys and the permission name shared by the bridge's sender and receiver.
 * Intents are built and filtered by these strings, so both sides must use the same ones.
 */
package com.vallatia.lyricon.bridge;

public final class BridgeConstants {
    public static final String ACTION_CONFIG_CHANGED = "io.github.exampledev.chidao.CONFIG_CHANGED";
    public static final String ACTION_CONFIG_RESPONSE = "io.github.exampledev.chidao.CONFIG_RESPONSE";
    public static final String ACTION_PREF_CHANGED = "io.github.exampledev.chidao.PREF_CHANGED";
    public static final String ACTION_REQUEST_CONFIG = "io.github.exampledev.chidao.REQUEST_CONFIG";
    public static final String EXTRA_CONFIG_JSON = "config_json";
    public static final String EXTRA_PREF_BUNDLE = "pref_bundle";
    public static final String EXTRA_PREF_KEY = "pref_key";
    public static final String EXTRA_PREF_TYPE = "pref_type";
    public static final BridgeConstants INSTANCE = new BridgeConstants();
    /**
     * Senders of config changes and responses must hold this permission, because the receiver
     * registers for those actions with it.
     */
    public static final String PERMISSION = "io.github.exampledev.chidao.permission.BRIDGE";

    private BridgeConstants() {
    }
}
