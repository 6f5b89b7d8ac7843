/*
 * Holds one currency row for display: its code, its rate text and fixed blue text and background
 * color resources. The three-argument constructor rounds the rate half-up to the requested
 * decimals and formats it with exactly that many fraction digits; the no-argument constructor
 * leaves code and rate empty.
 */
package app.fxrates.model;

import androidx.annotation.ColorRes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

public final class FxRateItem {
    public String currencyCode;
    public String formattedRate;
    public final int textColorRes;
    @ColorRes
    public final int backgroundColorRes;

    public FxRateItem() {
        this.currencyCode = "";
        this.formattedRate = "";
        this.textColorRes = R.color.SG_Blue;
        this.backgroundColorRes = R.color.SG_Blue_Alpha30;
    }

    public FxRateItem(final String currencyCode, final BigDecimal exchangeRate, final int decimalPlaces) {
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        Intrinsics.checkNotNullParameter(exchangeRate, "exchangeRate");
        this.currencyCode = "";
        this.formattedRate = "";
        this.textColorRes = R.color.SG_Blue;
        this.backgroundColorRes = R.color.SG_Blue_Alpha30;
        this.currencyCode = currencyCode;
        int maximumFractionDigits = decimalPlaces;
        // Negative decimal counts are clamped to zero, so -2 formats a whole number.
        if (decimalPlaces < 0) {
            maximumFractionDigits = 0;
        }
        // Rounding first with HALF_UP fixes the rounding mode instead of relying on
        // DecimalFormat's default; for example 1.23456 with 2 decimals becomes 1.23, and 0.6
        // becomes "0.60" because the minimum digits are forced too.
        final BigDecimal roundedRate = exchangeRate.setScale(maximumFractionDigits, RoundingMode.HALF_UP);
        // The default DecimalFormat follows the device locale, so grouping and decimal separators
        // vary, e.g. 1234.5 may appear as "1,234.50".
        final DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(maximumFractionDigits);
        decimalFormat.setMaximumFractionDigits(maximumFractionDigits);
        final String format = decimalFormat.format(roundedRate);
        Intrinsics.checkNotNullExpressionValue(format, "decimalFormat.format(exchangeRate)");
        this.formattedRate = format;
    }
}
