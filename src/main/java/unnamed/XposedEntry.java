package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the class the Xposed framework instantiates as the module's entry. The framework finds it
 * through META-INF/xposed/java_init.list; the mark only says so to a reader.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XposedEntry {
}
