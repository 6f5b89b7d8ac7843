/*
 * Listens for focus changes on the account input: gaining focus calls
 * paymentPresenterHelper.onError with the digits-only character set, and losing focus calls
 * onComplete.
 */
package app.makepayment.listeners;

import android.view.View;

import app.style.UiUtils;

public class AccountFocusListener implements View.OnFocusChangeListener {

    public final MakePaymentPresenter viewModel;

    public AccountFocusListener(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            viewModel.paymentPresenterHelper.onError(
                    UiUtils.getDigitsOnlyCharacterSet(viewModel.context));
        } else {
            // The fragment's onPause calls onComplete as well, so leaving the screen while the
            // field has focus ends the same way a blur does.
            viewModel.paymentPresenterHelper.onComplete();
        }
    }
}
