/*
 * Runnable posted by ObjectPickerFragment that asks the fragment's current toolbar for a new
 * layout pass.
 */
package app.ui.fenleto.header;

public final class RequestLayoutRunnable implements Runnable {
    public final ObjectPickerFragment fragment;

    @Override
    public final void run() {
        fragment.toolbar.requestLayout();
    }

    public RequestLayoutRunnable(ObjectPickerFragment fragment) {
        this.fragment = fragment;
    }
}
