// Stand-in for io.github.libxposed.api.XposedModuleInterface (libxposed API 101): the callbacks the
// framework calls on a module and their parameters, with only the members the project calls.
package io.github.libxposed.api;

public interface XposedModuleInterface {

    /** Called once when the module is loaded into a process. */
    default void onModuleLoaded(ModuleLoadedParam param) {
    }

    /** Called when a package of the module's scope is loaded into the process. */
    default void onPackageLoaded(PackageLoadedParam param) {
    }

    interface ModuleLoadedParam {
        String getProcessName();
    }

    interface PackageLoadedParam {
        String getPackageName();

        ClassLoader getDefaultClassLoader();
    }
}
