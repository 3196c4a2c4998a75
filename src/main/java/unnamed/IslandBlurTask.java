/*
 * A Runnable that defers one call: run passes the Xposed chain, island type, background, corner
 * and shadow fields, blur config and refresh method to IslandBlurHook.applyMaterial. All fields
 * must be set before it runs, since they are read only then.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook;
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandType;
import com.vallatia.lyricon.hyper.root.island.effects.blur.BlurConfig;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class IslandBlurTask implements Runnable {
   public XposedInterface.Chain chain;
   public Field backgroundField;
   public Field cornerField;
   public BlurConfig materialConfig;
   public IslandType islandType;
   public Field shadowField;
   public Method refreshMethod;

   @Override
   public final void run() {
      IslandBlurHook.applyMaterial(this.chain, this.islandType, this.backgroundField, this.cornerField, this.shadowField, this.materialConfig, this.refreshMethod);
   }
}
