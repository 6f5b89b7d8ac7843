/*
 * Recomputes whether submit is enabled each time the amount input changes.
 */
package app.makepayment.listeners;

import androidx.databinding.Observable;

public class AmountChangedCallback extends Observable.OnPropertyChangedCallback {

    public final MakePaymentPresenter viewModel;

    public AmountChangedCallback(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        viewModel.updateSubmitEnabled();
    }
}
