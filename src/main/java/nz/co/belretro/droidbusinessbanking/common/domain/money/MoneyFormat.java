package nz.co.belretro.droidbusinessbanking.common.domain.money;

import androidx.annotation.NonNull;

/**
 * Holds series of predefined formats for {@link Money} class
 */
public enum MoneyFormat {
    /**
     * Formats Money to no prefix, no suffix, with code, with thousand separator,
     * hides negative sign and shows fractional digits
     * For eg. NZD 1,234.45
     */
    INTERNATIONAL(Money.CurrencyCodePrefix.AlwaysShow, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide, Money.FractionalDigits.Show),

    /**
     * Formats Money to no prefix, no suffix, no code, with thousand separator,
     * shows negative sign and fractional digits
     * For eg. 1,234.45
     */
    DOMESTIC(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
    /**
     * Set once by the constructor. Money.formatAs reads these through the getters.
     */
    private Money.CurrencyCodePrefix mCurrencyCodePrefix;
    private Money.CurrencyPrefix mCurrencyPrefix;
    private Money.CurrencySuffix mCurrencySuffix;
    private Money.ThousandsSeparator mThousandsSeparator;
    private Money.NegativeAmountSymbol mNegativeAmountSymbol;
    private Money.FractionalDigits mFractionalDigits;

    /**
     * Each constant's arguments must be listed in this parameter order, since all six options are
     * distinct enum types passed positionally.
     */
    MoneyFormat(@NonNull Money.CurrencyCodePrefix currencyCodePrefix, @NonNull Money.CurrencyPrefix currencyPrefix, @NonNull Money.CurrencySuffix currencySuffix, @NonNull Money.ThousandsSeparator thousandsSeparator, @NonNull Money.NegativeAmountSymbol negativeAmountSymbol, @NonNull Money.FractionalDigits fractionalDigits) {
        this.mCurrencyCodePrefix = currencyCodePrefix;
        this.mCurrencyPrefix = currencyPrefix;
        this.mCurrencySuffix = currencySuffix;
        this.mThousandsSeparator = thousandsSeparator;
        this.mNegativeAmountSymbol = negativeAmountSymbol;
        this.mFractionalDigits = fractionalDigits;
    }

    @NonNull
    public Money.CurrencyCodePrefix getCurrencyCodePrefix() {
        return mCurrencyCodePrefix;
    }

    @NonNull
    public Money.CurrencyPrefix getCurrencyPrefix() {
        return mCurrencyPrefix;
    }

    @NonNull
    public Money.CurrencySuffix getCurrencySuffix() {
        return mCurrencySuffix;
    }

    @NonNull
    public Money.FractionalDigits getFractionalDigits() {
        // Show keeps all of the currency's decimal digits after HALF_UP rounding. Hide cuts the
        // fraction off without rounding.
        return mFractionalDigits;
    }

    /**
     * With INTERNATIONAL a negative amount prints like its absolute value, so -1234.45 in NZD
     * gives "NZD 1,234.45".
     */
    @NonNull
    public Money.NegativeAmountSymbol getNegativeAmountSymbol() {
        return mNegativeAmountSymbol;
    }

    @NonNull
    public Money.ThousandsSeparator getThousandsSeparator() {
        return mThousandsSeparator;
    }
}
