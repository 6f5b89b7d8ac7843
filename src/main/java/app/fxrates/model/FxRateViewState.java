/*
 * Mutable display state for a rate row: visible by default, empty label.
 */
package app.fxrates.model;

public final class FxRateViewState {
    public boolean visible;
    public String label;

    public FxRateViewState() {
        this.visible = true;
        this.label = "";
    }
}
