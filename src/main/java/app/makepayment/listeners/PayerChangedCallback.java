/*
 * Recomputes whether submit is enabled each time the payer input changes.
 */
package app.makepayment.listeners;

import androidx.databinding.Observable;

public class PayerChangedCallback extends Observable.OnPropertyChangedCallback {

    public final MakePaymentPresenter viewModel;

    public PayerChangedCallback(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        viewModel.updateSubmitEnabled();
    }
}
