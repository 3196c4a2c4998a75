package unnamed;

import android.view.View;

import com.vallatia.lyricon.app.activity.SpectrumPreviewActivity;

/** A bar-count button's click: sets the ring's bar count. */
public final class BarCountListener implements View.OnClickListener {
    public SpectrumPreviewActivity activity;
    public int barCount;

    @Override
    public void onClick(View view) {
        SpectrumPreviewActivity.onBarCountClick(activity, barCount, view);
    }
}
