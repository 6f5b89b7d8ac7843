/*
 * Checks a user-typed amount string against a currency's formatting rules and an upper limit, and
 * returns OK, INVALID_INPUT or OVER_MAX_LIMIT. A blank input is accepted at once. Otherwise a
 * limit is chosen from the currency and isLarge, and the decimal places are checked quickly. The
 * sign, currency prefix and currency suffix are then stripped, and the remaining characters are
 * scanned and parsed to a BigDecimal. Scan failures are raised as CurrencyException and become
 * INVALID_INPUT, while a negative value is also invalid and a value above the limit is over the
 * limit.
 */
package app.payments.validation;

import androidx.annotation.Nullable;

import app.payments.currency.CurrencyException;

import java.math.BigDecimal;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.validators.AmountValidatorResult;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class AmountValidator {

    /**
     * Each limit is built from the string form of a literal, so the BigDecimal holds the exact
     * decimal value rather than the binary expansion of a double.
     */
    public static final BigDecimal MAX_LARGE_DECIMAL_AMOUNT = new BigDecimal(999999999.99D + "");
    public static final BigDecimal MAX_LARGE_WHOLE_AMOUNT = new BigDecimal(99999999999L + "");

    public static final BigDecimal MAX_DECIMAL_AMOUNT = new BigDecimal(9999999.99D + "");
    public static final BigDecimal MAX_WHOLE_AMOUNT = new BigDecimal(999999999L + "");

    public static AmountValidatorResult validate(
            @Nullable String toBeValidated,
            @Nullable Currency currency,
            final boolean isLarge) {

        AmountValidatorResult result = AmountValidatorResult.OK;
        if (StringUtil.isBlank(toBeValidated)) {
            return result; // empty is OK
        }

        BigDecimal max = MAX_DECIMAL_AMOUNT;
        // A null currency starts from the large decimal limit and the default currency. The next
        // block can still replace that limit: it is re-chosen when isLarge is set, and a
        // zero-decimal default currency gets MAX_WHOLE_AMOUNT.
        if (currency == null) {
            max = MAX_LARGE_DECIMAL_AMOUNT;
            currency = Currency.defaultCurrency;
        }

        // Resulting limits: isLarge with zero decimals gives 99999999999, isLarge with decimals
        // gives 999999999.99, and not large with zero decimals gives 999999999. Any other case
        // keeps 9999999.99, or 999999999.99 when the currency was null.
        if (isLarge) {
            max = currency.decimalDigits == 0 ? MAX_LARGE_WHOLE_AMOUNT : MAX_LARGE_DECIMAL_AMOUNT;
        } else if (currency.decimalDigits == 0) {
            max = MAX_WHOLE_AMOUNT;
        }

        // Items cannot contain a decimal point if they have no decimal places.
        if (currency.decimalDigits == 0) {
            if (toBeValidated.contains(Character.toString('.'))) {
                result = AmountValidatorResult.INVALID_INPUT;
            }
        } else {
            // Counts every character after the last '.'. For example, "12.345" against 2 decimal
            // digits gives 3, which exceeds 2, so the input is INVALID_INPUT.
            int pointIndex = toBeValidated.lastIndexOf('.');

            if (pointIndex != -1) {
                String digits = toBeValidated.substring(pointIndex + 1, toBeValidated.length());

                boolean isOK = digits.length() <= currency.decimalDigits;

                if (!isOK) {
                    result = AmountValidatorResult.INVALID_INPUT;
                }
            }
        }
        // The full parse runs only while the result is still OK, so a failed decimal-place check
        // skips it.
        if (result == AmountValidatorResult.OK) {
            BigDecimal amount;
            try {
                if (toBeValidated == null || toBeValidated.length() == 0) {
                    toBeValidated = "0";
                }
                String toBeValidatedLocal = toBeValidated.trim();
                // Leading minus sign
                boolean isNegative = false;

                final String minuses = "-";
                // Only one leading minus is removed and remembered. The sign is put back before
                // parsing, so "-5" parses to -5 and is rejected further down as INVALID_INPUT.
                if (toBeValidatedLocal.startsWith(minuses)) {
                    toBeValidatedLocal = toBeValidatedLocal.substring(minuses.length()).trim();
                    isNegative = true;
                }

                // The minus is stripped before the prefix, so the prefix and suffix are each
                // removed once. A minus placed after the prefix is still in the text during the
                // scan and fails as an invalid character.
                String prefix = currency.prefix;
                if (toBeValidatedLocal.startsWith(prefix)) {
                    toBeValidatedLocal = toBeValidatedLocal.substring(prefix.length());
                }

                String suffix = currency.suffix;
                if (toBeValidatedLocal.endsWith(suffix)) {
                    toBeValidatedLocal = toBeValidatedLocal.substring(
                            0,
                            toBeValidatedLocal.length() - suffix.length());
                }

                toBeValidatedLocal = toBeValidatedLocal.trim();

                // If any other characters are present, or if there are
                // additional grouping or decimal characters present, it's invalid
                // We're not trying to parse these up, just verifying that they're OK

                int posDecimalChar = -1;
                boolean anyDigits = false;
                // Accepts digits, at most one decimal separator, and grouping separators only
                // before it. With 2 decimal digits, "1.234" has its separator at index 1 and the
                // digit '4' at index 4, and 4 - 1 = 3 exceeds 2, so an exception is thrown.
                for (int i = 0; i < toBeValidatedLocal.length(); i++) {
                    char c = toBeValidatedLocal.charAt(i);

                    if ((c >= '0' && c <= '9')) {
                        if (posDecimalChar != -1
                                && (i - posDecimalChar) > currency.decimalDigits) {
                            throw new CurrencyException("Fractional digit length exceeded");
                        }

                        anyDigits = true;
                    } else if (c == currency.decimalSeparator) {
                        if (posDecimalChar != -1) {
                            throw new CurrencyException("Additional decimal separator character");
                        }

                        posDecimalChar = i;
                    } else if (c == currency.thousandsSeparator) {
                        if (posDecimalChar != -1) {
                            throw new CurrencyException("Grouping character not expected");
                        }
                    } else {
                        throw new CurrencyException("Invalid character " + c);
                    }
                }

                // Catches text that holds only separators, or nothing at all, once the prefix and
                // suffix have been removed.
                if (!anyDigits) {
                    throw new CurrencyException("No digits found");
                }

                // Grouping separators are dropped and the currency's decimal separator becomes
                // '.', so BigDecimal can parse the text. The scan already limited the fractional
                // digits, so setScale only pads; for example, "5" with 2 digits becomes 5.00.
                String stripGrouping = toBeValidatedLocal.replace(
                        currency.thousandsSeparator + "", "");
                String forceDecimal = currency.decimalSeparator == '.'
                        ? stripGrouping
                        : stripGrouping.replace(currency.decimalSeparator + "", ".");
                amount = new BigDecimal((isNegative ? minuses : "") + forceDecimal).
                        setScale(currency.decimalDigits, BigDecimal.ROUND_HALF_UP);

                // Negative amounts are invalid. A value equal to the limit passes, so under the
                // 9999999.99 limit "9,999,999.99" is OK but "10000000" is OVER_MAX_LIMIT.
                if (amount == null || amount.signum() < 0) {
                    result = AmountValidatorResult.INVALID_INPUT;
                } else if (amount != null) {
                    if (amount.compareTo(max) > 0) {
                        result = AmountValidatorResult.OVER_MAX_LIMIT;
                    }
                }

            } catch (CurrencyException e) {
                // Every scan failure collapses into the same INVALID_INPUT result, and its message
                // is not passed on.
                result = AmountValidatorResult.INVALID_INPUT;

            }

        }

        return result;
    }

}
