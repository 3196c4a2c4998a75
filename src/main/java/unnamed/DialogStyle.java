package unnamed;

/** How a dialog action is drawn: the filled primary button or the plain secondary one. */
public enum DialogStyle {
    Primary,
    Secondary
}
