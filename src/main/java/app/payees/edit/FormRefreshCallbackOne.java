/*
 * Refreshes the edit-payee save button whenever its observed property changes; the sender and
 * property id are not inspected.
 */
package app.payees.edit;

import androidx.databinding.Observable;

public final class FormRefreshCallbackOne extends Observable.OnPropertyChangedCallback {
    public final EditPayeePresenter presenter;

    public FormRefreshCallbackOne(EditPayeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.presenter.updateSaveButton();
    }
}
