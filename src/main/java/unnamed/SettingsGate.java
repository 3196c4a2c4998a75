/*
 * Gate open exactly when the settings state read from the ViewState is valid, checked on each
 * call; the stored measure result and mapper are not consulted.
 */
package unnamed;

public final class SettingsGate implements Gate {
    public MeasureResult state;
    public final ViewState settings;
    public final FloatAxisMapper dispatcher;

    public SettingsGate(MeasureResult measureResult, ViewState viewState, FloatAxisMapper floatAxisMapper) {
        this.state = measureResult;
        this.settings = viewState;
        this.dispatcher = floatAxisMapper;
    }

    @Override
    public final boolean isOpen() {
        return this.settings.getSettingsState().isValid();
    }
}
