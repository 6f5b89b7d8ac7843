/*
 * Formats the amount on every focus change, both when the field gains focus and when it loses it,
 * because hasFocus is ignored.
 */
package app.makepayment.listeners;

import android.view.View;

public class AmountFocusListener implements View.OnFocusChangeListener {

    public final MakePaymentPresenter viewModel;

    public AmountFocusListener(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        viewModel.formatAmount();
    }
}
