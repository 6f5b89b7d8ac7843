/*
 * Whenever focus changes, in either direction, the amount field is rewritten from the payment's
 * stored amount as a bare number with no currency marks, thousands separators or negative sign, so
 * the payment amount must be non-null.
 */
package app.payment.details.view;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

public class AmountFocusListener implements View.OnFocusChangeListener {

    public final PaymentDetailsPresenter presenter;

    public AmountFocusListener(final PaymentDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        presenter.cells.summaryCell.input.set(presenter.payment.amount.formatWithoutCode(
                Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide,
                Money.NegativeAmountSymbol.Hide));
    }
}
