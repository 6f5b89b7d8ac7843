/*
 * Reacts to edits of the destination amount by converting it into the source currency with the
 * presenter's inverse indicative rate. It acts only while isStatementLoaded is true, which
 * TransferFocusListener sets when the field gains focus. Changes made while the field is unfocused
 * are therefore skipped, and reverseDirection records that. When the rate, the text or the
 * validation is not ready, it clears the source field and shows a zero hint instead. Every path
 * that gets past the first check ends by revalidating the whole transfer.
 */
package app.transfer.form;

import android.text.Editable;

import java.math.BigDecimal;

import app.payments.currency.CurrencyException;
import app.ui.dialog.TextChangeListener;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.validators.AmountValidatorResult;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Custom listener for to amount control
 */
public class AmountTextWatcher extends TextChangeListener {

	public final TransferFundsPresenter presenter;

	public AmountTextWatcher(TransferFundsPresenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Is this field programmatically changed?
		presenter.reverseDirection = !presenter.isStatementLoaded;
		if (presenter.reverseDirection) {
			return;
		}
		// Unformat input
		String cachedInput = presenter.formState.toAmountField.input.get();
		// The result is kept and set as the to field's display text at the end.
		String unformattedInput = TransferFundsPresenter.validateAmount(presenter, null, cachedInput);
		presenter.formState.toAmountField.clearError();
		// Validations
		String displayAmount = presenter.formState.toAmountField.input.get();
		// Conversion needs a positive indicative rate, non-blank text and an OK result from the
		// last amount validation.
		boolean isReady = presenter.indicativeRate != null
						  && presenter.indicativeRate.isPositive()
						  && !StringUtil.isBlank(displayAmount);
		if (isReady && presenter.amountValidation == AmountValidatorResult.OK) {
			try {
				// Parse the entered amount using the to account's currency format
				Currency currency = presenter.toAccount.currency;
				if (displayAmount == null || displayAmount.length() == 0) {
					displayAmount = "0";
				}
				if (currency == null) {
					currency = Currency.defaultCurrency;
				}
				String text = displayAmount.trim();
				boolean negative;
				// A leading minus is stripped and remembered, then the currency prefix and suffix
				// are removed. For a currency with prefix "$", "-$1,234.50" becomes negative with
				// text "1,234.50".
				if (text.startsWith("-")) {
					text = text.substring(1).trim();
					negative = true;
				}
				else {
					negative = false;
				}
				String prefix = currency.prefix;
				if (text.startsWith(prefix)) {
					text = text.substring(prefix.length());
				}
				String suffix = currency.suffix;
				text = (text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text).trim();
				boolean hasDigits = false;
				int decimalIndex = -1;
				// Single pass over the text. Digits after the decimal separator may not exceed
				// decimalDigits, only one separator is allowed, grouping characters are accepted
				// only before it, and any other character throws. With two decimal digits,
				// "1,234.567" fails at the 7 because 8 - 5 > 2.
				for (int index = 0; index < text.length(); index++) {
					char ch = text.charAt(index);
					if (ch >= '0' && ch <= '9') {
						if (decimalIndex != -1 && index - decimalIndex > currency.decimalDigits) {
							throw new CurrencyException("Fractional digit length exceeded");
						}
						hasDigits = true;
					}
					else if (ch == currency.decimalSeparator) {
						if (decimalIndex != -1) {
							throw new CurrencyException("Additional decimal separator character");
						}
						decimalIndex = index;
					}
					else {
						if (ch != currency.thousandsSeparator) {
							throw new CurrencyException("Invalid character " + ch);
						}
						if (decimalIndex != -1) {
							throw new CurrencyException("Grouping character not expected");
						}
					}
				}
				if (!hasDigits) {
					throw new CurrencyException("No digits found");
				}
				String withoutGrouping = text.replace("" + currency.thousandsSeparator, "");
				String normalized = currency.decimalSeparator != '.' ? withoutGrouping.replace("" + currency.decimalSeparator, ".") : withoutGrouping;
				// Grouping characters are removed and the decimal separator becomes '.', then the
				// value is scaled to the currency's digits with half-up rounding (mode 4).
				BigDecimal number = new BigDecimal((negative ? "-" : "") + normalized).setScale(currency.decimalDigits, 4);
				// Multiplies by the inverse rate and formats the result in the source currency.
				// For example, 100.00 with an inverse rate of 0.6 gives 60.0.
				String converted = presenter.formatAmount(number != null ? number.doubleValue() * presenter.inverseIndicativeRate() : 0.0, presenter.fromAccount.currency);
				presenter.formState.fromAmountField.input.set(converted);
				// The converted-amount note is shown in the from field's error text.
				presenter.formState.fromAmountField.setErrorText(presenter.context.getString(R.string.TransferFunds_ConvertedAmount));
			}
			catch (CurrencyException ex) {
				// A parse failure is only logged, and the from field keeps its previous value.
				presenter.analyticsTracker.logWarning("ApplicationRuntimeExceptions", "MoneyParseException");
			}
		}
		else {
			presenter.formState.fromAmountField.input.set(null);
			presenter.formState.fromAmountField.clearError();
			presenter.formState.fromAmountField.hint
					.set(presenter.zeroAmountText(presenter.fromAccount.currency));
		}
		presenter.formState.fromAmountField.clearDisplayText();
		presenter.formState.toAmountField.setDisplayText(unformattedInput);
		// Indicate validation completed state
		presenter.validateTransfer();
	}
}
