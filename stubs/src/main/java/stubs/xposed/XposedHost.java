// Stand-in for the host's part of the Xposed framework (LSPosed with the libxposed API): it loads
// the modules that META-INF/xposed/java_init.list names, calls their onModuleLoaded and, for the
// packages of META-INF/xposed/scope.list, onPackageLoaded; it keeps the hooks that
// XposedModule.hook(...).intercept(...) records, and fire(...) runs a hooked call through them the way
// the runtime would, the original code last.
package stubs.xposed;

import android.content.Context;
import android.content.SharedPreferences;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Function;

public final class XposedHost {
    private XposedHost() {
    }

    /** One recorded hook: the module that placed it, the hooked method or constructor, the hooker. */
    public static final class Hook {
        public final XposedModule module;
        public final Executable executable;
        public final XposedInterface.Hooker hooker;

        Hook(XposedModule module, Executable executable, XposedInterface.Hooker hooker) {
            this.module = module;
            this.executable = executable;
            this.hooker = hooker;
        }
    }

    private static final List<Hook> hooks = new CopyOnWriteArrayList<>();
    private static final List<XposedModule> modules = new CopyOnWriteArrayList<>();
    private static final List<String> scope = new CopyOnWriteArrayList<>();
    public static final Set<Executable> deoptimized = new CopyOnWriteArraySet<>();

    /** The process whose SharedPreferences serve as remote preferences; the current Application when unset. */
    public static volatile Context context;

    public static XposedInterface.HookHandle record(XposedModule module, Executable executable, XposedInterface.Hooker hooker) {
        Hook hook = new Hook(module, executable, hooker);
        hooks.add(hook);
        return () -> hooks.remove(hook);
    }

    public static List<Hook> hooks() {
        return Collections.unmodifiableList(new ArrayList<>(hooks));
    }

    public static List<XposedInterface.Hooker> hookersOf(Executable executable) {
        List<XposedInterface.Hooker> out = new ArrayList<>();
        for (Hook hook : hooks) if (hook.executable.equals(executable)) out.add(hook.hooker);
        return out;
    }

    public static List<XposedModule> modules() {
        return Collections.unmodifiableList(new ArrayList<>(modules));
    }

    /** Forgets every module, hook and scope entry (between runs). */
    public static void reset() {
        hooks.clear();
        modules.clear();
        scope.clear();
        deoptimized.clear();
        context = null;
    }

    /**
     * Loads the modules as the framework does in a new process: every class that
     * META-INF/xposed/java_init.list names is built with its no-argument constructor and gets
     * onModuleLoaded; scope.list gives the packages they are loaded for.
     */
    public static List<XposedModule> loadModules(ClassLoader loader, String processName) throws Exception {
        scope.addAll(readList(loader, "META-INF/xposed/scope.list"));
        List<XposedModule> loaded = new ArrayList<>();
        for (String name : readList(loader, "META-INF/xposed/java_init.list")) {
            XposedModule module = (XposedModule) loader.loadClass(name).getDeclaredConstructor().newInstance();
            modules.add(module);
            loaded.add(module);
            module.onModuleLoaded(() -> processName);
        }
        return loaded;
    }

    /** Tells every loaded module that a package of its scope is loaded with this class loader. */
    public static void packageLoaded(String packageName, ClassLoader loader) {
        if (!scope.contains(packageName)) return;
        XposedModuleInterface.PackageLoadedParam param = new XposedModuleInterface.PackageLoadedParam() {
            @Override
            public String getPackageName() {
                return packageName;
            }

            @Override
            public ClassLoader getDefaultClassLoader() {
                return loader;
            }
        };
        for (XposedModule module : modules) module.onPackageLoaded(param);
    }

    public static SharedPreferences preferences(String group) {
        Context c = context;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no process to hold remote preferences " + group, e);
            }
        }
        if (c == null) throw new IllegalStateException("no process to hold remote preferences " + group);
        return c.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    /**
     * Runs a call of a hooked method or constructor: through every hooker recorded for it, in the
     * order they were placed, and at the end the original code itself (the declared body, without
     * virtual dispatch to an override).
     */
    public static Object fire(Executable executable, Object thisObject, Object... args) {
        return fireWith(executable, thisObject, a -> invokeOriginal(executable, thisObject, a), args);
    }

    /** Like {@link #fire}, with {@code original} standing for the original code. */
    public static Object fireWith(Executable executable, Object thisObject, Function<Object[], Object> original, Object... args) {
        return new RunningChain(hookersOf(executable), 0, thisObject, args, original).proceed();
    }

    private static final class RunningChain implements XposedInterface.Chain {
        private final List<XposedInterface.Hooker> hookers;
        private final int index;
        private final Object thisObject;
        private final Object[] args;
        private final Function<Object[], Object> original;

        RunningChain(List<XposedInterface.Hooker> hookers, int index, Object thisObject, Object[] args, Function<Object[], Object> original) {
            this.hookers = hookers;
            this.index = index;
            this.thisObject = thisObject;
            this.args = args;
            this.original = original;
        }

        @Override
        public Object proceed() {
            if (index >= hookers.size()) return original.apply(args);
            return hookers.get(index).intercept(new RunningChain(hookers, index + 1, thisObject, args, original));
        }

        @Override
        public Object getThisObject() {
            return thisObject;
        }

        @Override
        public List<Object> getArgs() {
            return Collections.unmodifiableList(Arrays.asList(args));
        }
    }

    private static Object invokeOriginal(Executable executable, Object thisObject, Object[] args) {
        try {
            if (executable instanceof Constructor) {
                Constructor<?> c = (Constructor<?>) executable;
                c.setAccessible(true);
                return c.newInstance(args);
            }
            Method m = (Method) executable;
            if (Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
            Class<?> owner = m.getDeclaringClass();
            MethodHandle handle = MethodHandles.privateLookupIn(owner, MethodHandles.lookup()).unreflectSpecial(m, owner);
            Object[] all = new Object[args.length + 1];
            all[0] = thisObject;
            System.arraycopy(args, 0, all, 1, args.length);
            return handle.invokeWithArguments(all);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw sneaky(e.getCause());
        } catch (Throwable t) {
            throw sneaky(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }

    private static List<String> readList(ClassLoader loader, String name) throws IOException {
        List<String> out = new ArrayList<>();
        InputStream in = loader.getResourceAsStream(name);
        if (in == null) return out;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) out.add(line);
            }
        }
        return out;
    }
}
