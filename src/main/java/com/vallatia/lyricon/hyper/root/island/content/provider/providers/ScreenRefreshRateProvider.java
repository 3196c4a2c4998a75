/*
 * Shows the refresh rate of display 0 as whole hertz. createView draws the rate once. The first
 * update call also registers a DisplayListener whose onDisplayChanged redraws the same TextView.
 * The listener field stops later updates from registering again and lets destroy unregister it.
 * Registering with a null Handler makes DisplayManager run callbacks on the calling thread's
 * looper.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.Arrays;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class ScreenRefreshRateProvider implements IslandContentProvider {
    private DisplayManager.DisplayListener listener;

    final String getRateText(Context context) {
        try {
            // "display" is the value of Context.DISPLAY_SERVICE.
            Object systemService = context.getSystemService("display");
            // Id 0 is Display.DEFAULT_DISPLAY; the result may be null, which the next lines
            // handle.
            Display display = ((DisplayManager) systemService).getDisplay(0);
            Display.Mode mode = display != null ? display.getMode() : null;
            // With no display or mode, the rate falls back to 60.
            float rate = mode != null ? mode.getRefreshRate() : 60.0f;
            // %.0f rounds the rate, so 119.88 prints as "120Hz"; the one-element array is the
            // varargs argument.
            return String.format("%.0fHz", Arrays.copyOf(new Object[]{Float.valueOf(rate)}, 1));
        } catch (Exception e) {
            // Any exception, such as a failed cast of the service, gives the same 60Hz fallback.
            return "60Hz";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String str) {
        TextView textView = HashUtils.createTextView(context, config, str, context);
        ComposerHelpers.applyTextStyle(textView, getRateText(context), config, -1, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        // Unregisters through the DisplayManager of the given view's context, so pass the view
        // that was updated.
        if (this.listener != null) {
            Object systemService = view.getContext().getSystemService("display");
            ((DisplayManager) systemService).unregisterDisplayListener(this.listener);
        }
        this.listener = null;
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            Context context = textView.getContext();
            textView.setText(getRateText(context));
            // Registers at most once per instance, however often update is called.
            if (this.listener == null) {
                Object systemService = textView.getContext().getSystemService("display");
                DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
                    @Override
                    public void onDisplayAdded(int i) {
                    }

                    @Override
                    public void onDisplayRemoved(int i) {
                    }

                    @Override
                    public void onDisplayChanged(int i) {
                        // Fires for changes on any display id; the id is ignored and display 0 is
                        // read again.
                        TextView textView2 = textView;
                        ScreenRefreshRateProvider screenRefreshRateProvider = ScreenRefreshRateProvider.this;
                        Context context2 = textView2.getContext();
                        textView2.setText(screenRefreshRateProvider.getRateText(context2));
                    }
                };
                this.listener = displayListener;
                ((DisplayManager) systemService).registerDisplayListener(displayListener, null);
            }
        }
    }
}
