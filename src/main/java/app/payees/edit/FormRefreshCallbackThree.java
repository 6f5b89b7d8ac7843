/*
 * Asks the edit-payee presenter to update the save button after every change to the observed
 * property, regardless of which property fired.
 */
package app.payees.edit;

import androidx.databinding.Observable;

public final class FormRefreshCallbackThree extends Observable.OnPropertyChangedCallback {
    public final EditPayeePresenter presenter;

    public FormRefreshCallbackThree(EditPayeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.presenter.updateSaveButton();
    }
}
