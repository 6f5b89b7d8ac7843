/*
 * Reacts to each edit of the from-amount field and keeps the to-amount field in step with it. It
 * acts only while isAccountsLoaded is true; AmountFocusListener sets that flag from the field's
 * focus state. When the presenter has a positive indicative rate and the amount validated OK, the
 * watcher parses the text using the from account's currency rules. It then converts the value with
 * the inverse rate and writes the result into the to-amount field. Otherwise it empties the to
 * field and shows a zero hint. In either case it then applies the validated display text and
 * revalidates the transfer.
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
 * Handles input changes of the from amount field.
 * Always validates the transfer upon changes.
 */
public class AmountTextWatcher2 extends TextChangeListener {

    public final TransferFundsPresenter model;

    public AmountTextWatcher2(final TransferFundsPresenter model) {
        this.model = model;
    }

    @Override
    public void afterTextChanged(final Editable charSequence) {
        // The flag is copied into reverseDirection on every edit; edits made while it is false
        // return here without conversion, display text or revalidation.
        model.reverseDirection = model.isAccountsLoaded;

        if (!model.reverseDirection) {
            return;
        }

        // The validated text returned here is applied to the from field only at the end, after the
        // to field has been updated.
        final String newAmount = TransferFundsPresenter.validateAmount(model, model.formState.fromAmountField.input.get(), null);

        model.formState.fromAmountField.clearError();

        final String fromAmountStr = model.formState.fromAmountField.input.get();

        // Conversion needs a non-null rate above zero and non-blank input; a zero rate or empty
        // field falls to the else branch below.
        final boolean canCalculateConversion = model.indicativeRate != null &&
                model.indicativeRate.isPositive() &&
                !StringUtil.isBlank(fromAmountStr);
        if (canCalculateConversion && model.amountValidation == AmountValidatorResult.OK) {

            try {
                Currency currency = model.fromAccount.currency;

                final String valueStr = fromAmountStr == null || fromAmountStr.length() == 0 ? "0" : fromAmountStr;

                // A from account without a currency is parsed with the rules of
                // Currency.defaultCurrency.
                if (currency == null) {
                    currency = Currency.defaultCurrency;
                }

                // parse the entered text into a decimal honouring the currency's symbols and separators
                String text = valueStr.trim();
                final boolean negative;
                // A leading minus is stripped and remembered so the prefix and suffix checks see
                // the bare amount; with a currency whose prefix is "$", "-$12" becomes "$12" here
                // with negative true, then "12".
                if (text.startsWith("-")) {
                    text = text.substring(1).trim();
                    negative = true;
                } else {
                    negative = false;
                }
                final String prefix = currency.prefix;
                if (text.startsWith(prefix)) {
                    text = text.substring(prefix.length());
                }
                final String suffix = currency.suffix;
                final String digits = (text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text).trim();
                boolean hasDigits = false;
                int separatorIndex = -1;
                // Digits may appear anywhere, at most one decimal separator is allowed, thousands
                // separators only before it, and no more than decimalDigits digits after it. With
                // '.', ',' and two digits, "1,234.56" passes, while "1.234" throws at index 4
                // because 4 minus separator index 1 is 3, and "1.2,3" throws on the grouping
                // character.
                for (int index = 0; index < digits.length(); index++) {
                    final char ch = digits.charAt(index);
                    if (ch >= '0' && ch <= '9') {
                        if (separatorIndex != -1 && index - separatorIndex > currency.decimalDigits) {
                            throw new CurrencyException("Fractional digit length exceeded");
                        }
                        hasDigits = true;
                    } else if (ch == currency.decimalSeparator) {
                        if (separatorIndex != -1) {
                            throw new CurrencyException("Additional decimal separator character");
                        }
                        separatorIndex = index;
                    } else {
                        if (ch != currency.thousandsSeparator) {
                            throw new CurrencyException("Invalid character " + ch);
                        }
                        if (separatorIndex != -1) {
                            throw new CurrencyException("Grouping character not expected");
                        }
                    }
                }
                // Input such as a lone separator contains no digits and is rejected before any
                // BigDecimal is built.
                if (!hasDigits) {
                    throw new CurrencyException("No digits found");
                }
                // Grouping characters are removed and the decimal separator mapped to '.', the
                // only separator BigDecimal's string constructor accepts; "1,234.56" becomes
                // "1234.56".
                final String ungrouped = digits.replace("" + currency.thousandsSeparator, "");
                final String normalised = currency.decimalSeparator != '.' ? ungrouped.replace("" + currency.decimalSeparator, ".") : ungrouped;
                // Scales half-up to the currency's decimal places; since the scan already caps
                // fractional digits, "12.5" with two digits simply becomes 12.50.
                final BigDecimal amount = new BigDecimal((negative ? "-" : "") + normalised)
                        .setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP);

                // The conversion is done in double arithmetic and formatted in the to account's
                // currency; 100.00 with an inverse rate of 0.5 gives 50.0 before formatting.
                final String newResult = model.formatAmount(amount != null ? amount.doubleValue() * model.inverseIndicativeRate() : 0D, model.toAccount.currency);
                model.formState.toAmountField.input.set(newResult);
                // The to field's error slot carries the TransferFunds_ConvertedAmount string next
                // to the computed value.
                model.formState.toAmountField.setErrorText(model.context.getString(R.string.TransferFunds_ConvertedAmount));
            } catch (CurrencyException e) {
                // A parse failure is only logged; the to field keeps its previous content, and the
                // display text and validateTransfer steps below still run.
                model.analyticsTracker.logWarning("ApplicationRuntimeExceptions", "MoneyParseException");
            }
        } else {
            // Without a usable rate or a valid amount, the to field is emptied, its error cleared,
            // and its hint set to zero in the to account's currency.
            model.formState.toAmountField.input.set(null);
            model.formState.toAmountField.clearError();
            model.formState.toAmountField.hint.set(model.zeroAmountText(model.toAccount.currency));
        }

        // clear the converted field's display text
        model.formState.toAmountField.clearDisplayText();

        // now set the new display text
        final String inputStr = model.formState.fromAmountField.input.get();
        // The from field's display text is set after the to field's was cleared, and
        // validateTransfer runs last so it sees both fields in their final state.
        model.formState.fromAmountField.setDisplayText(newAmount);

        model.validateTransfer();
    }
}
