/*
 * Groups the observable state of a form field so bindings can watch each value separately.
 */
package app.cells.form;

import android.text.InputFilter;
import android.util.SparseArray;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public final class FormFields {

    public final ObservableInt minLength;

    public final ObservableField<CharSequence> text;

    public final ObservableField<InputFilter[]> inputFilters;

    public final ObservableInt maxLength;

    public final ObservableField<String[]> options;

    public final ObservableField<String> hintText;

    public final SparseArray<String> labels;

    public FormFields() {
        minLength = new ObservableInt();
        // The text starts as an empty string, not null, so readers see "" before anything is set.
        text = new ObservableField<>("");
        inputFilters = new ObservableField<>();
        // ObservableInt defaults to 0, as does minLength, until a limit is set.
        maxLength = new ObservableInt();
        options = new ObservableField<>();
        hintText = new ObservableField<>();
        // Labels are keyed by int, with no entries at creation.
        labels = new SparseArray<>();
    }

}
