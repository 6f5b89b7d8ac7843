/*
 * Data-binding callback that reloads the image of a base-data cell from its model whenever the
 * property it observes changes.
 */
package ui.cell.binding.three;

import androidx.databinding.Observable;

import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeA;
import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel;

public final class ThreeAPropertyCallback extends Observable.OnPropertyChangedCallback {

    public final SGCellBaseDataThreeA cell;

    public final SGCellBaseDataThreeAModel model;

    public ThreeAPropertyCallback(SGCellBaseDataThreeA cell, SGCellBaseDataThreeAModel model) {
        this.cell = cell;
        this.model = model;
    }

    /**
     * Which property changed is ignored, so every notification triggers a full loadImage call with
     * the stored model.
     */
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        cell.loadImage(model);
    }

}
