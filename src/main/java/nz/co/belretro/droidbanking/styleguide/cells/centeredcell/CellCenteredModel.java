/*
 * Carries an observable label and visibility flag for the centred cell, and reports itself enabled
 * only while it is visible.
 */
package nz.co.belretro.droidbanking.styleguide.cells.centeredcell;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class CellCenteredModel extends SGCellModel {

    public final ObservableField<String> label;
    public final ObservableBoolean visible;

    public CellCenteredModel() {
        visible = new ObservableBoolean();
        label = new ObservableField<>();

        this.viewType = -1;
    }

    @Override
    public boolean isEnabled() {
        return visible.get();
    }
}
