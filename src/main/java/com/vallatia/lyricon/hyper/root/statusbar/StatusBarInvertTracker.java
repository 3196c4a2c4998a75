/*
 * Tracks whether the status bar background is light by hooking the SystemUI dark-icon dispatcher
 * through libxposed. hook() tries three class names in order, then five no-arg boolean method
 * names, and intercepts the first match with this object. If none match, it hooks a one-float
 * applyDarkIntensity method with IntensityHooker instead. Both interceptors feed updateBarLight,
 * which stores the reading and calls onBarLightChanged only when it changes. isLight uses that
 * reading once a hook is in place, and before that falls back to the context's night-mode bit.
 */
package com.vallatia.lyricon.hyper.root.statusbar;

import android.content.Context;
import android.content.res.Configuration;

import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;

import java.lang.reflect.Method;
import java.util.List;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hook DarkIconDispatcher 的图标深浅判断方法 (或 applyDarkIntensity), 实时获知状态栏背景亮度.
 * 读数存静态字段, 变化时通知 onBarLightChanged.
 */
public final class StatusBarInvertTracker implements XposedInterface.Hooker {
    public static final StatusBarInvertTracker INSTANCE = new StatusBarInvertTracker();

    private StatusBarInvertTracker() {}

    private static final String TAG = "StatusBarInvert";
    /**
     * Starts false; isLight ignores it until a hook is installed.
     */
    private static volatile boolean isBarLight;
    /**
     * Set only after a hook is installed, which also makes later hook() calls return at once.
     */
    private static volatile boolean hooked;
    /**
     * Receives the new boolean on the thread that ran the hooked SystemUI method.
     */
    private static volatile Function1 onBarLightChanged;

    private void updateBarLight(boolean light) {
        // Identical readings are dropped, so the callback fires only on a change.
        if (light == isBarLight) return;
        isBarLight = light;
        try {
            Function1 cb = onBarLightChanged;
            if (cb != null) cb.invoke(light);
        } catch (Throwable e) {
            // Callback errors are wrapped and discarded, so they never propagate into the hooked
            // SystemUI call.
            ResultKt.createFailure(e);
        }
    }

    public final boolean isBarLight() {
        return isBarLight;
    }

    public final Function1 getOnBarLightChanged() {
        return onBarLightChanged;
    }

    public final void setOnBarLightChanged(Function1 function1) {
        onBarLightChanged = function1;
    }

    /** 状态栏背景是否浅色: hooked 时返回实际背景亮度, 未 hook 时按系统深色模式判断. */
    public final boolean isLight(Context context) {
        if (hooked) return isBarLight;
        // Without a context the background is assumed to be light.
        if (context == null) return true;
        // Anything other than UI_MODE_NIGHT_YES, including NO and UNDEFINED, counts as light.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    /** 由 applyDarkIntensity 的 hook 调用: 强度 >0.5 视为浅色背景. */
    public final void markBarLight$xposed(float intensity) {
        // An intensity of 1.0 counts as light, while exactly 0.5 and 0.0 both count as dark.
        updateBarLight(intensity > 0.5f);
    }

    public final void hook(XposedModule module, ClassLoader classLoader) {
        // hooked becomes true only after a successful hook, so a failed search is retried on the
        // next call.
        if (hooked) return;
        String[] classNames = {
                "com.android.systemui.statusbar.phone.DarkIconDispatcherImpl",
                "com.android.systemui.statusbar.DarkIconDispatcherImpl",
                "com.android.systemui.statusbar.DarkIconDispatcher",
        };
        Object loaded = null;
        // The first loadable name wins; a load error becomes a Failure and is treated as absent.
        for (int i = 0; i < classNames.length; i++) {
            String name = classNames[i];
            try {
                loaded = classLoader.loadClass(name);
            } catch (Throwable e) {
                loaded = ResultKt.createFailure(e);
            }
            if (loaded instanceof Failure) loaded = null;
            if (loaded != null) break;
        }
        if (loaded == null) {
            HookLogger.INSTANCE.i(TAG, "DarkIconDispatcher 类未找到，回退深色模式判断");
            return;
        }
        Class<?> darkDispatcherCls = (Class<?>) loaded;
        // Only no-arg methods declared on the class itself are tried, and a method is accepted
        // only if it returns primitive boolean.
        String[] methodNames = {"shouldIconsBeDark", "isIconsDark", "getIconsDark", "areIconsDark", "isIconDark"};
        for (int i = 0; i < methodNames.length; i++) {
            String name = methodNames[i];
            Object found;
            try {
                found = darkDispatcherCls.getDeclaredMethod(name);
            } catch (Throwable e) {
                found = ResultKt.createFailure(e);
            }
            if (found instanceof Failure) found = null;
            Method m = (Method) found;
            if (m != null && Intrinsics.areEqual(m.getReturnType(), Boolean.TYPE)) {
                // This instance is the interceptor; its intercept method reads the returned
                // boolean.
                module.hook(m).intercept(this);
                hooked = true;
                HookLogger.INSTANCE.i(TAG, "hook " + name + " OK → 跟随状态栏背景亮度反色");
                return;
            }
        }
        Object f;
        try {
            Method[] methods = darkDispatcherCls.getDeclaredMethods();
            Method found = null;
            for (Method it : methods) {
                // Matches by name and a single primitive float parameter, so overloads with other
                // parameters are skipped.
                boolean isTarget = Intrinsics.areEqual(it.getName(), "applyDarkIntensity") && it.getParameterTypes().length == 1 && it.getParameterTypes()[0].getName().equals("float");
                if (isTarget) {
                    found = it;
                    break;
                }
            }
            f = found;
        } catch (Throwable e) {
            f = ResultKt.createFailure(e);
        }
        // A reflection error here counts as no match, which falls through to the final log.
        Method applyDarkIntensityMethod = (f instanceof Failure ? null : (Method) f);
        if (applyDarkIntensityMethod != null) {
            module.hook(applyDarkIntensityMethod).intercept(new IntensityHooker());
            hooked = true;
            HookLogger.INSTANCE.i(TAG, "hook applyDarkIntensity OK → 跟随状态栏背景亮度反色");
            return;
        }
        HookLogger.INSTANCE.i(TAG, "未找到反色判断方法，回退深色模式判断");
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        // The original method runs first, and its result is returned unchanged and only observed.
        Object result = chain.proceed();
        // Non-Boolean and null results leave the stored reading untouched.
        Boolean light = result instanceof Boolean ? (Boolean) result : null;
        if (light != null) {
            boolean v = light;
            INSTANCE.updateBarLight(v);
        }
        return result;
    }

    /** applyDarkIntensity 的 hook: 用首个参数 (暗色强度) 更新 isBarLight. */
    public static final class IntensityHooker implements XposedInterface.Hooker {
        @Override
        public Object intercept(XposedInterface.Chain chain) {
            List args = chain.getArgs();
            // first() throws on an empty list, but this hooker is attached only to a method
            // matched with exactly one parameter.
            Object arg = args != null ? CollectionsKt.first(args) : null;
            Float intensityObj = arg instanceof Float ? (Float) arg : null;
            if (intensityObj != null) {
                float intensity = intensityObj;
                INSTANCE.markBarLight$xposed(intensity);
            }
            // The intensity is recorded before the original method runs, and its result is passed
            // through.
            return chain.proceed();
        }
    }
}
