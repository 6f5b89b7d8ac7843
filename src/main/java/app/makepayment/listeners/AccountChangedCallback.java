/*
 * Reacts to each change of the account-number input. It always recomputes whether submit is
 * enabled. For a one-off payee, once the data provider is ready, it checks the number and shows
 * the recurring row only when the number is not a credit card.
 */
package app.makepayment.listeners;

import androidx.databinding.Observable;

import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;

public class AccountChangedCallback extends Observable.OnPropertyChangedCallback {

    public final MakePaymentPresenter viewModel;

    public AccountChangedCallback(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        viewModel.updateSubmitEnabled();

        if (viewModel.isOneOffPayee() && viewModel.paymentDataProvider.isReady()) {

            AccountNumberVerifier verifier = new AccountNumberVerifier();
            verifier.setAccountNumber(viewModel.referenceModel.input.get());

            if (verifier.isCreditCard()) {
                viewModel.formState.recurringVisible.set(false);
                // The toggle is also turned off here, so a recurring choice made earlier cannot
                // stay on while its row is hidden.
                viewModel.formState.recurringToggle.toggleOn.set(false);
            } else {
                viewModel.formState.recurringVisible.set(true);
            }
        }
    }
}
