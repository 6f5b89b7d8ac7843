/*
 * Turns a nullable Money into display text and a colour resource for balance lists. When the Money
 * is null or carries its own text, that text is shown as is. Otherwise the amount is formatted and
 * given the negative colour when it is below zero. fromMoneyWithCurrency also prefixes a currency
 * code for non-default currencies and sets boldPrefix, which toSpannableString later reads to
 * resize the leading characters.
 */
package app.balances.display;

import android.text.SpannableString;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

public class MoneyText {

    @NonNull
    public final String text;
    /**
     * Defaults to false; of the two constructors, only the three-argument one sets it, so
     * fromMoney results never get the resized prefix.
     */
    public boolean boldPrefix = false;

    public MoneyText(@NonNull final String text, @ColorRes final int color) {
        this.text = text;
    }

    public MoneyText(@NonNull final String text, @ColorRes final int color, final boolean boldPrefix) {
        this.text = text;
        this.boldPrefix = boldPrefix;
    }

    @NonNull
    public static MoneyText fromMoney(@Nullable final Money money) {
        final String text;
        @ColorRes final int color;

        // A null Money and a Money with its own text share this path, and a null text becomes "".
        // This path always uses the primary colour, even if the underlying amount is negative.
        if (money == null || money.hasText()) {
            text = (money == null || money.text == null) ? "" : money.text;
            color = R.color.AccountBalances_ListItemPrimaryColor;
        } else {
            // Currency symbols are hidden, while grouping separators and the minus sign are kept.
            text = money.formatWithoutCode(
                    Money.CurrencyPrefix.Hide,
                    Money.CurrencySuffix.Hide,
                    Money.ThousandsSeparator.Show,
                    Money.NegativeAmountSymbol.Show);
            color = money.isNegative()
                    ? R.color.AccountBalances_ListItemNegativeAmountColor
                    : R.color.AccountBalances_ListItemPrimaryColor;
        }

        return new MoneyText(text, color);
    }

    @NonNull
    public static MoneyText fromMoneyWithCurrency(@Nullable final Money money) {
        final String text;
        @ColorRes final int color;
        final boolean boldPrefix;

        if (money == null || money.hasText()) {
            text = (money == null || money.text == null) ? "" : money.text;
            color = R.color.AccountBalances_ListItemPrimaryColor;
            boldPrefix = false;
        } else {
            text = money.format(
                    Money.CurrencyCodePrefix.ShowIfNotDefaultCurrency,
                    Money.CurrencyPrefix.Hide,
                    Money.CurrencySuffix.Hide,
                    Money.ThousandsSeparator.Show,
                    Money.NegativeAmountSymbol.Show,
                    Money.FractionalDigits.Show);
            // This compares by reference against the shared default currency, which is the same
            // condition the ShowIfNotDefaultCurrency option above names for showing the code
            // prefix.
            boldPrefix = money.currency != Currency.defaultCurrency;
            color = money.isNegative()
                    ? R.color.AccountBalances_ListItemNegativeAmountColor
                    : R.color.AccountBalances_ListItemPrimaryColor;
        }

        return new MoneyText(text, color, boldPrefix);
    }

    @NonNull
    public String getText() {
        // Guards against a null text even though the field is declared non-null, so callers always
        // get a String back.
        return text == null ? "" : text;
    }

    @NonNull
    public SpannableString toSpannableString() {
        if (boldPrefix) {
            // The size span covers characters 0 to 3 and is only requested when boldPrefix was set
            // for a non-default currency.
            return UiUtils.createRelativeSizeText(getText(), 0, 3);
        } else {
            return new SpannableString(getText());
        }
    }

}
