/*
 * Callback interface whose single method receives a non-null EditText.
 */
package app.ui.callbacks;

import android.widget.EditText;

import androidx.annotation.NonNull;

public interface EditTextCallback {
    void onEditTextAction(@NonNull EditText editText);
}
