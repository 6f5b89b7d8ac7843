/*
 * Pairs an amount with a Currency, or carries a placeholder text in place of an amount, and turns
 * either into display strings. Most constructors scale the amount to the currency's decimalDigits.
 * The String constructor parses user input against the currency's prefix, suffix and separators
 * and rejects malformed input with CurrencyException. formatWithExtras builds the display string
 * from six enum options; format, formatWithoutCode and formatAs feed it fixed or MoneyFormat
 * preset choices. A null currency argument falls back to Currency.defaultCurrency, and the amount
 * constructors then read its decimalDigits, so that slot must be set first.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.money;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.currency.CurrencyException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Money implements Serializable {
    private static final long serialVersionUID = -8856031802855983311L;

    /**
     * Null only for a text Money built by the text constructor; the sign checks, equals and
     * hashCode all allow for that.
     */
    public BigDecimal amount;

    public final Currency currency;

    /**
     * Non-null marks a placeholder: the format methods return it verbatim and ignore every option.
     */
    public String text;

    /**
     * @param amount   the amount as a BigDecimal
     * @param currency if null the default currency will be assumed
     */
    public Money(@Nullable BigDecimal amount, @Nullable Currency currency) {
        this.currency = (currency == null) ? Currency.defaultCurrency : currency;
        this.amount = (amount == null) ? BigDecimal.ZERO : amount;
        // HALF_UP rounding to the currency's scale: 12.345 with 2 decimal digits becomes 12.35,
        // and 7 becomes 7.00.
        this.amount = this.amount.setScale(this.currency.decimalDigits, RoundingMode.HALF_UP);
        this.text = null;
    }

    /**
     * @param amount   the amount as a double
     * @param currency if null the default currency will be assumed
     */
    public Money(double amount, @Nullable Currency currency) {
        this.currency = (currency == null) ? Currency.defaultCurrency : currency;
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes 0.1 rather than its long
        // binary expansion.
        this.amount = BigDecimal.valueOf(amount);
        this.amount = this.amount.setScale(this.currency.decimalDigits, RoundingMode.HALF_UP);
        this.text = null;
    }

    /**
     * @param text       text returned by the format methods in place of an amount; null becomes empty
     * @param textAmount if null the default currency will be assumed
     */
    public Money(@Nullable Currency textAmount, @Nullable String text) {
        this.currency = (textAmount == null) ? Currency.defaultCurrency : textAmount;
        this.amount = null;
        this.text = (text == null) ? "" : text;
    }

    /**
     * @param amount the amount as a BigDecimal, in the base currency
     */
    public Money(@NonNull BigDecimal amount) {
        // Unlike the other amount constructors, this one keeps the scale of the given value;
        // formatWithExtras rescales at output time.
        this.currency = Currency.baseCurrency;
        this.amount = amount;
    }

    /**
     * @param money    the amount as a string
     * @param currency if null the default currency will be assumed
     */
    public Money(@Nullable String money, @Nullable Currency currency) throws CurrencyException {
        try {
            // Null or empty input parses as zero at the currency's scale.
            if (money == null || money.length() == 0) {
                money = "0";
            }

            this.currency = (currency == null) ? Currency.defaultCurrency : currency;

            money = money.trim();
            boolean negative = false;
            int moneyLength = 0;

            // A minus sign is only recognised before the prefix; in "$-5" the '-' reaches the loop
            // below and fails as an invalid character.
            if (money.startsWith("-")) {
                negative = true;
                money = money.substring(1);
                money = money.trim();
            }

            String c = this.currency.prefix;

            // An empty prefix always matches and removes nothing; the same holds for the suffix
            // below.
            if (money.startsWith(c)) {
                money = money.substring(c.length());
            }

            c = this.currency.suffix;

            if (money.endsWith(c)) {
                money = money.substring(0, money.length() - c.length());
            }

            money = money.trim();
            boolean hasDigitSymbol = false;
            int decimalCharIndex = -1;

            // With separators ',' and '.' and 2 decimal digits, "1,234.5" passes: the comma comes
            // before any decimal point, the point sets decimalCharIndex to 5, and '5' at index 6
            // gives a fraction length of 1.
            for (int i = 0; i < money.length(); i++) {
                char character = money.charAt(i);
                if (character >= '0' && character <= '9') {
                    hasDigitSymbol = true;
                    if (decimalCharIndex != -1) {
                        moneyLength = i - decimalCharIndex;
                        // Extra fraction digits are rejected rather than rounded, so "1.234" fails
                        // at 2 digits and the setScale below only ever pads with zeros.
                        if (moneyLength > this.currency.decimalDigits) {
                            throw new CurrencyException("Fractional digit length exceeded");
                        }
                    }
                } else if (character == this.currency.decimalSeparator) {
                    if (decimalCharIndex != -1) {
                        throw new CurrencyException("Additional decimal separator character");
                    }
                    decimalCharIndex = i;
                } else if (character == this.currency.thousandsSeparator) {
                    // Grouping characters are accepted anywhere before the decimal separator and
                    // stripped later, so "1,2,3" parses as 123.
                    if (decimalCharIndex != -1) {
                        throw new CurrencyException("Grouping character not expected");
                    }
                } else {
                    throw new CurrencyException("Invalid character " + character);
                }
            }

            if (!hasDigitSymbol) {
                throw new CurrencyException("No digits found");
            }

            // Builds the form BigDecimal accepts: "1,234.5" becomes "1234.5", and a leading "-" is
            // restored after the separators are normalised.
            String cleansedMoneyString = money.replace("" + this.currency.thousandsSeparator, "");

            if (this.currency.decimalSeparator != '.') {
                cleansedMoneyString = cleansedMoneyString.replace("" + this.currency.decimalSeparator, ".");
            }

            cleansedMoneyString = (negative ? "-" : "") + cleansedMoneyString;

            this.amount = new BigDecimal(cleansedMoneyString);
            this.amount = this.amount.setScale(this.currency.decimalDigits, RoundingMode.HALF_UP);
            this.text = null;
        } catch (Throwable thrown) {
            // Every failure, including CurrencyException, leaves through rethrow unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows the checked CurrencyException without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw so the compiler sees the block end.
        throw (T) thrown;
    }

    public boolean isNegative() {
        // A text Money has a null amount, so it is neither negative, positive nor zero.
        return (this.amount != null) && (this.amount.signum() < 0);
    }

    public boolean hasText() {
        return (this.text != null);
    }

    public boolean isPositive() {
        return (this.amount != null) && (this.amount.signum() > 0);
    }

    public boolean isZero() {
        return (this.amount != null) && (this.amount.signum() == 0);
    }

    @NonNull
    public String format(@NonNull CurrencyCodePrefix currencyCodePrefix, @NonNull CurrencyPrefix currencyPrefix, @NonNull CurrencySuffix currencySuffix, @NonNull ThousandsSeparator thousandsSeparator, @NonNull NegativeAmountSymbol negativeAmountSymbol, @NonNull FractionalDigits fractionalDigits) {

        return formatWithExtras(currencyCodePrefix, currencyPrefix, currencySuffix, thousandsSeparator, negativeAmountSymbol, fractionalDigits, null, null);
    }

    @NonNull
    public String formatWithExtras(@NonNull CurrencyCodePrefix currencyCodePrefix, @NonNull CurrencyPrefix currencyPrefix, @NonNull CurrencySuffix currencySuffix, @NonNull ThousandsSeparator thousandsSeparator, @NonNull NegativeAmountSymbol negativeAmountSymbol, @NonNull FractionalDigits fractionalDigits, @Nullable String leadingText, @Nullable String trailingText) {

        // Placeholder text bypasses every formatting option.
        if (this.text != null) {
            return this.text;
        }

        StringBuilder result = new StringBuilder();

        // The code is followed by a non-breaking space so it stays on the same line as the number.
        if (currencyCodePrefix == CurrencyCodePrefix.AlwaysShow || (currencyCodePrefix == CurrencyCodePrefix.ShowIfNotDefaultCurrency && !this.currency.equals(Currency.defaultCurrency))) {

            result.append(this.currency.code);
            result.append('\u00A0');
        }

        // Rescaling here covers amounts from Money(BigDecimal), which were not scaled when built.
        BigDecimal tempAmount = this.amount.setScale(this.currency.decimalDigits, RoundingMode.HALF_UP);

        // The sign goes before the prefix, and the amount is negated so the digit string below has
        // no sign: -5.00 with prefix "$" gives "-$5.00", or "$5.00" when the symbol is hidden.
        if (isNegative()) {

            if (negativeAmountSymbol == NegativeAmountSymbol.Show) {

                result.append('-');
            }

            tempAmount = tempAmount.negate();
        }

        if (currencyPrefix == CurrencyPrefix.Show) {

            if (this.currency.prefix.length() > 0) {

                result.append(this.currency.prefix);
            }
        }

        String goodAmountString;

        // Show swaps '.' for the currency's decimal separator; Hide cuts at the point without
        // rounding, so 12.99 gives "12".
        if (fractionalDigits.compareTo(FractionalDigits.Show) == 0) {

            goodAmountString = tempAmount.toString();
            goodAmountString = goodAmountString.replace('.', this.currency.decimalSeparator);
        } else {

            goodAmountString = tempAmount.toString();

            if (goodAmountString.indexOf('.') != -1) {

                goodAmountString = goodAmountString.substring(0, goodAmountString.indexOf('.'));
            }
        }

        if (thousandsSeparator == ThousandsSeparator.Show) {

            int indexOfDecimalSeparator = goodAmountString.indexOf(this.currency.decimalSeparator);

            // No separator found, so the whole digit string counts as the integer part.
            if (indexOfDecimalSeparator <= 0) {
                indexOfDecimalSeparator = goodAmountString.length();
            }

            // Working from right to left keeps the earlier indices valid: for "1234567.89" the
            // index is 7, so a separator goes in at 4 ("1234,567.89") and then at 1
            // ("1,234,567.89").
            for (int tsi = indexOfDecimalSeparator - 3; tsi > 0; tsi -= 3) {

                goodAmountString = goodAmountString.substring(0, tsi) + this.currency.thousandsSeparator + goodAmountString.substring(tsi);
            }
        }

        result.append(goodAmountString);

        if (currencySuffix == CurrencySuffix.Show) {

            if (this.currency.suffix.length() > 0) {

                result.append(this.currency.suffix);
            }
        }

        // Trailing text goes after the suffix.
        if (trailingText != null) {

            result.append(trailingText);
        }

        return result.toString();
    }

    @NonNull
    public String formatWithoutCode(@NonNull CurrencyPrefix currencyPrefix, @NonNull CurrencySuffix currencySuffix, @NonNull ThousandsSeparator thousandsSeparator, @NonNull NegativeAmountSymbol negativeAmountSymbol) {

        // Always hides the code and shows the fraction digits.
        return this.format(CurrencyCodePrefix.Hide, currencyPrefix, currencySuffix, thousandsSeparator, negativeAmountSymbol, FractionalDigits.Show);
    }

    public String formatAs(@NonNull MoneyFormat moneyFormat) {

        // Unpacks the six options stored in a MoneyFormat preset.
        return format(moneyFormat.getCurrencyCodePrefix(), moneyFormat.getCurrencyPrefix(), moneyFormat.getCurrencySuffix(), moneyFormat.getThousandsSeparator(), moneyFormat.getNegativeAmountSymbol(), moneyFormat.getFractionalDigits());
    }

    @Override
    public boolean equals(Object other) {

        if (other == null) {

            return false;
        }

        if (!(other instanceof Money)) {

            return false;
        }

        Money o = (Money) other;

        // When this has text, any other Money that also has text is equal, whatever its text or
        // currency.
        if (this.text != null) {

            return o.text != null;
        }

        if (this.amount != null && o.amount == null) {

            return false;
        }

        if (this.amount == null && o.amount != null) {

            return false;
        }

        // compareTo ignores scale, so 1.5 and 1.50 match; the currencies must also be equal by
        // value.
        return ((this.amount == null && o.amount == null || o.amount.compareTo(this.amount) == 0) && o.currency.equals(this.currency));
    }

    @Override
    public int hashCode() {

        int result = (this.currency != null ? this.currency.hashCode() : 0);

        // Zero maps to 0, and other values drop trailing zeros, so amounts that compareTo treats
        // as equal (1.5 and 1.50) hash alike.
        result = 31 * result + (this.amount != null ? (this.amount.signum() == 0 ? 0 : this.amount.stripTrailingZeros().hashCode()) : 0);

        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);

        return result;
    }

    @Override
    @NonNull
    public String toString() {

        // Amount and code are joined with no separator, so 12.50 in a currency with code C reads
        // "12.50C"; null parts show as placeholders.
        return new StringBuilder().append(this.amount != null ? this.amount.toString() : "EMPTY_VALUE").append(this.currency != null ? this.currency.toString() : "EMPTY_CURRENCY").toString();
    }

    /**
     * ShowIfNotDefaultCurrency prints the code only when the currency differs from
     * Currency.defaultCurrency by equals.
     */
    public enum CurrencyCodePrefix {
        ShowIfNotDefaultCurrency,
        AlwaysShow,
        Hide
    }

    public enum CurrencyPrefix {
        Show,
        Hide
    }

    public enum CurrencySuffix {
        Show,
        Hide
    }

    public enum ThousandsSeparator {
        Show,
        Hide
    }

    public enum NegativeAmountSymbol {
        Show,
        Hide
    }

    public enum FractionalDigits {
        Show,
        Hide
    }
}
