/*
 * Keeps the payment amount in step with the amount field. Each change to the observed property
 * re-reads the summary cell's input, stores the parsed amount on the presenter's payment, sets or
 * clears the zero-amount message, and posts an edit event.
 */
package app.payment.details.view;

import androidx.databinding.Observable;

import java.math.BigDecimal;

import app.payments.currency.CurrencyException;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class AmountChangedCallback extends Observable.OnPropertyChangedCallback {

    public final PaymentDetailsPresenter presenter;

    public AmountChangedCallback(final PaymentDetailsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(final Observable observable, final int propertyId) {
        // Input that fails to parse lands in the catch below, which only logs. The stored amount,
        // the message and the event bus are left untouched.
        try {
            if (StringUtil.isBlank(presenter.cells.summaryCell.input.get())) {
                presenter.payment.amount = new Money(BigDecimal.ZERO);
                presenter.cells.summaryCell.displayText.set(presenter.context.getString(R.string.PaymentDetailsAPInstruction_ZeroAmountError));
            } else {
                // Parsed in the base currency. An input such as 0.00 gives a zero amount, which is
                // still stored but shows the zero-amount error.
                final Money moneyAmount = new Money(presenter.cells.summaryCell.input.get(), Currency.baseCurrency);
                if (moneyAmount.isZero()) {
                    presenter.cells.summaryCell.displayText.set(presenter.context.getString(R.string.PaymentDetailsAPInstruction_ZeroAmountError));
                } else {
                    presenter.cells.summaryCell.displayText.set(null);
                }
                presenter.payment.amount = moneyAmount;
            }
            presenter.eventBus.onEventCompleted(new PaymentDetailsViewLogic.PaymentEditedEvent());
        } catch (final CurrencyException e) {
            presenter.logger.logWarning("ApplicationRuntimeExceptions", "MoneyParseException");
        }
    }
}
