/*
 * Re-runs the payee search whenever the search model's query changes, reading the current query
 * from the presenter's bindings rather than from the sender.
 */
package dalnoto.picker;

import androidx.databinding.Observable;

public final class SearchTextChangeCallback extends Observable.OnPropertyChangedCallback {
    public final DalnoToPickerPresenter presenter;

    public SearchTextChangeCallback(DalnoToPickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        String query = "";
        DalnoToPickerPresenter dalnoToPickerPresenter = this.presenter;
        String value = dalnoToPickerPresenter.dataBinding.searchModel.query.get();
        // A null query is searched as the empty string.
        if (value != null) {
            query = value;
        }
        dalnoToPickerPresenter.searchPayees(query);
    }
}
