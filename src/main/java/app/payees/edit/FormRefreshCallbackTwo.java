/*
 * Keeps the edit-payee save button in step with the form by calling updateSaveButton on each
 * change notification it receives.
 */
package app.payees.edit;

import androidx.databinding.Observable;

public final class FormRefreshCallbackTwo extends Observable.OnPropertyChangedCallback {
    public final EditPayeePresenter presenter;

    public FormRefreshCallbackTwo(EditPayeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        this.presenter.updateSaveButton();
    }
}
