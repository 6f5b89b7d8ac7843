/*
 * Reacts to edits of the inline search bar's query. It marks the picker as searching, reports the
 * new text to the fragment's callback so it can be saved, and then reruns the logic's search with
 * that text. CellPickerFragment registers it only when the inline search bar is enabled.
 */
package styleguide.picker.callbacks;

import androidx.databinding.Observable;

import styleguide.picker.ui.CellPickerFragment.PickerFragmentCallback;

import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerViewLogic;

/**
 * A callback class for query changes
 *
 */
public class QueryChangeCallback extends Observable.OnPropertyChangedCallback {

    /**
     * The picker logic
     */
    public final SGCellPickerViewLogic logic;

    /**
     * Constructor
     * 
     * @param logic  Picker logic
     */
    public QueryChangeCallback(SGCellPickerViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Nothing in this callback resets searching, so it stays true after the first edit.
        logic.searching = true;

        SGCellPickerViewLogic.Callback2 callback = logic.callback;
        if (callback != null) {
            String query = logic.searchState.searchModel.query.get();
            ((PickerFragmentCallback) callback).onSearchPropertyChanged(query);
        }
        String q = logic.searchState.searchModel.query.get();
        // The query is read again here, so the search still runs when no callback is set.
        logic.search(q);
    }
}
