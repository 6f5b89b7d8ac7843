/*
 * Callback interface receiving a View together with a String value.
 */
package app.ui.callbacks;

import android.view.View;

public interface ViewValueCallback {
    void onViewValueChanged(View view, String value);
}
