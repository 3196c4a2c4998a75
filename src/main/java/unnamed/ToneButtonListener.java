package unnamed;

import android.view.View;
import android.widget.Button;

import com.vallatia.lyricon.app.activity.SpectrumPreviewActivity;

/** The test-tone button's click: starts or stops the tone. */
public final class ToneButtonListener implements View.OnClickListener {
    public SpectrumPreviewActivity activity;
    public Button button;

    @Override
    public void onClick(View view) {
        SpectrumPreviewActivity.onToneButtonClick(activity, button, view);
    }
}
