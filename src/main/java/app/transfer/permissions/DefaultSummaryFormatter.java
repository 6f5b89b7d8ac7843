/*
 * Supplies a SummaryFormatter built with an Android Context, plus a public BigDecimal constant
 * other code can read.
 */
package app.transfer.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import app.transfer.permissions.contract.SummaryFormatter;

import java.math.BigDecimal;
import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;

public class DefaultSummaryFormatter implements SummaryFormatter {
    /**
     * BigDecimal.valueOf(double) goes through Double.toString, so this is 20.0 with scale 1, which
     * matters for equals but not compareTo.
     */
    public static final BigDecimal DEFAULT_FEE = BigDecimal.valueOf(20.0D);
    public final Context context;

    public DefaultSummaryFormatter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String formatSummary(@NonNull Date date, @NonNull CreditCardAccount creditCardAccount) {
        return "";
    }
}
