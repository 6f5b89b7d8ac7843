/*
 * Recomputes the edit-payee save button on any property change of the observable it is registered
 * on, whatever the sender or property id.
 */
package app.payees.edit;

import androidx.databinding.Observable;

public final class FormRefreshCallbackFour extends Observable.OnPropertyChangedCallback {
    public final EditPayeePresenter presenter;

    public FormRefreshCallbackFour(EditPayeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.presenter.updateSaveButton();
    }
}
