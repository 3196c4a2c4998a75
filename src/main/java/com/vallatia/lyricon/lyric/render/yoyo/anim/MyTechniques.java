/*
 * Enum mapping each technique name to an animator class and building a fresh animator on request.
 * getAnimator calls the class's public no-arg constructor by reflection each time, so callers
 * never share an instance. Any reflection failure is rethrown unchanged, checked exceptions
 * included.
 */
package com.vallatia.lyricon.lyric.render.yoyo.anim;

import com.daimajia.androidanimations.library.BaseViewAnimator;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public enum MyTechniques {
    LandingSoft(Reflection.getOrCreateKotlinClass(LandingSoftAnimator.class));

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries<MyTechniques> entries = EnumEntriesKt.enumEntries(values());
    private final KClass klass;

    MyTechniques(KClass klass) {
        this.klass = klass;
    }

    public static EnumEntries<MyTechniques> getEntries() {
        return entries;
    }

    public final BaseViewAnimator getAnimator() {
        try {
            // getConstructor() finds only a public no-arg constructor; a class without one fails
            // here with NoSuchMethodException, which is rethrown as is.
            Object newInstance = JvmClassMappingKt.getJavaClass(this.klass).getConstructor().newInstance();
            newInstance.getClass();
            return (BaseViewAnimator) newInstance;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only marks this path as ending so the method
            // needs no return value here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
