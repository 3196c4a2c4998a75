/*
 * Holds the default theme configuration as one shared static constant.
 */
package unnamed;

public abstract class ThemeDefaults {
   public static final ThemeConfig defaultConfig;


   static {
      ThemeConfig config = ThemeConfig.DEFAULT;
      defaultConfig = config;
   }
}
