/*
 * Opens the frequency picker when the frequency cell is enabled and nothing is busy. If the
 * repository already holds frequencies, the picker shows at once. Otherwise the presenter's
 * frequency callback is registered before the load starts, and its onLoading handler hides the
 * progress and shows the picker.
 */
package app.payment.details.view;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.R;

public class FrequencyClickListener implements View.OnClickListener {
    public final PaymentDetailsPresenter presenter;

    public FrequencyClickListener(final PaymentDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.cells.frequencyCell.defaultColorEnabled.get() && !presenter.busy) {
            presenter.target.clearErrors();
            presenter.busy = true;
            if (presenter.paymentRepository.hasPaymentFrequencies()) {
                presenter.showFrequencyPicker();
            } else {
                presenter.frequencyLoader.setListener(presenter.frequencyCallback);
                presenter.target.showProgress(presenter.context.getString(R.string.MakeAPayment_LoadingFrequencies));
                presenter.frequencyLoader.loadPayments();
            }
        }
    }
}
