/*
 * Function1 adapter that forwards an Xposed hook chain, along with its stored static flag, hook
 * method and fallback method, to IslandBackgroundHook.interceptChain and returns the result.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBackgroundHook;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;

public final class HookChainInvoker implements kotlin.jvm.functions.Function1 {
   public boolean isStatic;
   public Method hookMethod;
   public Method fallbackMethod;

   @Override
   public final Object invoke(Object chain) {
      // An argument that is not an XposedInterface.Chain throws ClassCastException.
      return IslandBackgroundHook.interceptChain(this.isStatic, this.hookMethod, this.fallbackMethod, (XposedInterface.Chain)chain);
   }
}
