/*
 * Reduces TextWatcher to a single string callback that subclasses override.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands each change on as the whole new text; the other callbacks do nothing.
 */
public abstract class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs once per edit, when s already holds the changed text; the start, before and count
        // values are dropped.
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Receives the text after a change.
     */
    public void onTextChanged(String text) {
    }
}
