/*
 * Groups observable values for a form: three text-and-visibility pairs, a list of cell models, and
 * loading and enabled flags. Each value is a data-binding observable, so setting one notifies any
 * views or listeners registered on it.
 */
package app.model.form;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class FormState {

    public final Fields fields = new Fields();

    public static final class Fields {

        /**
         * Text fields start as empty strings and boolean flags start as false, so no value is null
         * before the first set.
         */
        public final ObservableField<String> titleText = new ObservableField<>("");
        public final ObservableBoolean titleVisible = new ObservableBoolean();

        public final ObservableField<String> subtitleText = new ObservableField<>("");
        public final ObservableBoolean subtitleVisible = new ObservableBoolean();

        public final ObservableField<String> bodyText = new ObservableField<>("");
        public final ObservableBoolean bodyVisible = new ObservableBoolean();

        public final ObservableArrayList<SGCellModel> cells = new ObservableArrayList<>();

        public final ObservableBoolean loading = new ObservableBoolean();

        public final ObservableBoolean enabled = new ObservableBoolean();
    }
}
