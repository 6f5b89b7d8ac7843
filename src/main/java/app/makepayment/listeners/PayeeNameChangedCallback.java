/*
 * Recomputes whether submit is enabled each time the payee-name input changes.
 */
package app.makepayment.listeners;

import androidx.databinding.Observable;

public class PayeeNameChangedCallback extends Observable.OnPropertyChangedCallback {

    public final MakePaymentPresenter viewModel;

    public PayeeNameChangedCallback(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        viewModel.updateSubmitEnabled();
    }
}
