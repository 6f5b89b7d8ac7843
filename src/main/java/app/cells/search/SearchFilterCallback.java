/*
 * Data-binding callback that reapplies a search cell's message text from its model whenever the
 * observed property changes. It ignores which sender or property id fired, so any notification
 * triggers the same refresh.
 */
package app.cells.search;

import androidx.databinding.Observable;

import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellBasicSearchModel;

public final class SearchFilterCallback extends Observable.OnPropertyChangedCallback {
    public final BasicSearchCell cell;
    public final SGCellBasicSearchModel model;

    public SearchFilterCallback(BasicSearchCell cell, SGCellBasicSearchModel model) {
        this.cell = cell;
        this.model = model;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        BasicSearchCell.Companion.applyMessageText(cell, model);
    }
}
