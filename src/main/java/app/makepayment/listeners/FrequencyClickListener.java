/*
 * Opens the frequency picker when the frequency row is tapped, or first loads the data it needs.
 */
package app.makepayment.listeners;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.R;

public class FrequencyClickListener implements View.OnClickListener {

    public final MakePaymentPresenter viewModel;

    public FrequencyClickListener(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onClick(View v) {
        // statementInitialised is the one-open guard that this class shares with the fragment's
        // account and payee pickers. The fragment resets it to false in onResume, so a second tap
        // before then does nothing.
        if (viewModel.statementInitialised) {
            return;
        }
        viewModel.statementInitialised = true;
        // With pending accounts the picker opens at once. Otherwise the screen shows a loading
        // message and asks dalnoToProvider to load payments.
        if (viewModel.paymentDataProvider.hasPendingAccounts()) {
            viewModel.showFrequencyPicker();
        } else {
            viewModel.showLoading(viewModel.context
                    .getString(R.string.MakeAPayment_LoadingFrequencies));
            viewModel.dalnoToProvider.loadPayments();
        }
    }
}
