/*
 * Contract for turning a date and a credit card account into display text; implementations must
 * return non-null.
 */
package app.transfer.permissions.contract;

import androidx.annotation.NonNull;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;

public interface SummaryFormatter {
    @NonNull
    String formatSummary(@NonNull Date date, @NonNull CreditCardAccount creditCardAccount);
}
