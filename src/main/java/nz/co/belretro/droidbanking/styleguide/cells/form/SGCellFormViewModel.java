/*
 * Holds the title, subtitle, hint, error text and visibility of a form cell as observables for the
 * bound layout.
 */
package nz.co.belretro.droidbanking.styleguide.cells.form;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellFormViewModel extends SGCellModel
{
    public final ObservableField<String> title   = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> hint    = new ObservableField<>();
    public final ObservableField<String> errorText = new ObservableField<>();
    /**
     * The cell starts visible.
     */
    public final ObservableBoolean       visible = new ObservableBoolean(true);

    public SGCellFormViewModel() {}
}
