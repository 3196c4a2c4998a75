// Stand-in for SystemUI's com.android.systemui.shared.plugins.PluginInstance: only its two nested
// classes that the class-load watch hooks by name. PluginFactory.createClassLoader makes the class
// loader of a plugin APK (HyperOS ships the island classes in one), PluginContextWrapper is the
// plugin's context and hands that loader out.
package com.android.systemui.shared.plugins;

import android.content.Context;
import android.content.ContextWrapper;

public class PluginInstance {

    public static class PluginFactory {
        private final ClassLoader parent;

        public PluginFactory(ClassLoader parent) {
            this.parent = parent;
        }

        /** A new class loader for the plugin's classes (here: the parent's classes). */
        public ClassLoader createClassLoader() {
            return new ClassLoader(parent) {
            };
        }
    }

    public static class PluginContextWrapper extends ContextWrapper {
        private final ClassLoader pluginClassLoader;

        public PluginContextWrapper(Context base, ClassLoader pluginClassLoader) {
            super(base);
            this.pluginClassLoader = pluginClassLoader;
        }

        @Override
        public ClassLoader getClassLoader() {
            return pluginClassLoader;
        }
    }
}
