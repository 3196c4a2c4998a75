/*
 * Builds a ViewProvider from an Android Context and a supplied PaletteExtractor.
 */
package unnamed;

import android.content.Context;

public interface ViewProviderFactory {
    /**
     * 创建 ViewProvider 实例
     */
    ViewProvider create(Context context, PaletteExtractor extractor);
}
