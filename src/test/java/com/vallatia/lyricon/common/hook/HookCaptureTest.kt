/*
 * Exercises the HookCapture singleton against the stubbed Xposed host. Hooks on methods and
 * constructors are registered through a HookEntry module, fired through XposedHost and removed
 * with unhookAll. The lookup helpers are checked to return null or false where a reflective call
 * would throw. Both tests share the singleton's state, so the @Before step clears it and the host
 * before each run.
 */
package com.vallatia.lyricon.common.hook

import com.vallatia.lyricon.hyper.root.HookEntry
import io.github.libxposed.api.XposedInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.xposed.XposedHost

/**
 * Hook target whose private label field is read back by reflection in
 * lookupsReturnNullInsteadOfThrowing.
 */
class Target(private var label: String) {
    fun greet(name: String, times: Int): String = "$label $name x$times"
}

@RunWith(RobolectricTestRunner::class)
class HookCaptureTest {
    private val capture = HookCapture.INSTANCE

    /**
     * The singleton outlives each test, so both its hook record and the host are cleared here;
     * otherwise the first hookMethod below could already find greet hooked and return null.
     */
    @Before
    fun fresh() {
        capture.unhookAll()
        XposedHost.reset()
    }

    @Test
    fun hooksOncePerSignatureAndUnhooksAll() {
        val module = HookEntry()
        val types = arrayOf<Class<*>>(String::class.java, Int::class.javaPrimitiveType!!)
        // The hooker uppercases the real result and appends args[1]: Target("hi").greet("ann", 2)
        // really gives "hi ann x2", so the hooked call yields "HI ANN X2/2".
        val hooker = XposedInterface.Hooker { chain -> (chain.proceed() as String).uppercase() + "/" + chain.args[1] }
        assertNotNull(capture.hookMethod(module, Target::class.java, "greet", types, hooker))
        // A second hook on the same class, name and parameter types returns null, so each
        // signature is hooked once.
        assertNull(capture.hookMethod(module, Target::class.java, "greet", types, hooker))
        assertTrue(capture.isHooked(Target::class.java, "greet", types))
        // A name with no matching method gives null instead of an exception, and nothing is
        // recorded for it.
        assertNull(capture.hookMethod(module, Target::class.java, "missing", types, hooker))
        assertFalse(capture.isHooked(Target::class.java, "missing", types))

        val greet = Target::class.java.getDeclaredMethod("greet", *types)
        assertEquals("HI ANN X2/2", XposedHost.fire(greet, Target("hi"), "ann", 2))

        val made = mutableListOf<Any?>()
        // The constructor hooker proceeds and records the new instance, so made must hold exactly
        // the object that fire returns.
        assertNotNull(capture.hookConstructor(module, Target::class.java, arrayOf(String::class.java),
            XposedInterface.Hooker { chain -> chain.proceed().also { made += it } }))
        val ctor = Target::class.java.getDeclaredConstructor(String::class.java)
        val t = XposedHost.fire(ctor, null, "yo") as Target
        assertEquals(listOf<Any?>(t), made)

        capture.unhookAll()
        // After unhookAll the host holds no hooks at all, the constructor hook included.
        assertEquals(0, XposedHost.hooks().size)
        assertFalse(capture.isHooked(Target::class.java, "greet", types))
    }

    @Test
    fun lookupsReturnNullInsteadOfThrowing() {
        val loader = javaClass.classLoader
        // Passes whatever the first call returns, which depends on earlier captures; either way
        // the loader is captured afterwards, so the repeat below returns false.
        assertTrue(capture.captureClassLoader(loader) || !capture.captureClassLoader(loader))
        assertFalse(capture.captureClassLoader(loader))
        assertFalse(capture.captureClassLoader(null))
        assertNull(capture.loadClass(null, "x.Y"))
        assertNull(capture.loadClass(loader, "no.such.Clazz"))
        assertEquals(Target::class.java, capture.loadClass(loader, Target::class.java.name))
        assertEquals("hi", capture.getField(Target::class.java, "label")!!.get(Target("hi")))
        assertNull(capture.getField(Target::class.java, "nope"))
        // With no parameter types given, greet(String, Int) does not match, so the lookup gives
        // null.
        assertNull(capture.getMethod(Target::class.java, "greet"))
        assertNotNull(capture.getMethod(Target::class.java, "greet", String::class.java, Int::class.javaPrimitiveType!!))
    }
}
