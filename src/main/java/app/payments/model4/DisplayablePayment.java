/*
 * Payment model for display that extends BasePayment with retry, deferral and memo fields, and
 * maps payment sub types to localized labels. describeType uses the sub type label for some
 * payment type codes and falls back to BasePayment's description when that label is blank.
 * compareTo orders payments by date, then by label ignoring case, then by amount, and throws when
 * any value it reaches is null. Account lookups go through the app component's repository on every
 * call.
 */
package app.payments.model4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.di2.AppComponent;
import app.state.AppState;
import app.style.UiUtils;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class DisplayablePayment extends BasePayment implements Serializable {
    public boolean retrying;
    public boolean isDeferred;
    public String memo2 = "";

    /**
     * Display text for the payment sub type, or an empty string when it has none.
     */
    @NonNull
    public static String getDisplaySubType(final Context context, final PaymentSubType paymentSubType) {
        // A null sub type gives an empty string, which makes describeType fall back to the base
        // description.
        if (paymentSubType == null) {
            return "";
        }
        // Switches on the enum ordinal, so reordering the PaymentSubType constants changes which
        // label each one gets. Ordinal 0 and any ordinal past 12 fall to the empty default.
        switch (paymentSubType.ordinal()) {
            case 1:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeDirectCreditFile);
            case 2:
                return context
                        .getString(R.string.AuthorisedPayment_DisplaySubTypeDirectCreditTemplate);
            case 3:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeDirectCreditOneOff);
            case 4:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeDirectDebitFile);
            case 5:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeDirectDebitTemplate);
            case 6:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeDirectDebitOneOff);
            case 7:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypePayrollFile);
            case 8:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypePayrollTemplate);
            case 9:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypePayrollOneOff);
            case 10:
                return context
                        .getString(R.string.AuthorisedPayment_DisplaySubTypeInternationalTelegraphicTransfer);
            case 11:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeInternationalCheque);
            case 12:
                return context.getString(R.string.AuthorisedPayment_DisplaySubTypeInternationalForeignCurrencyAccountTransfer);
            default:
                return "";
        }
    }

    @Deprecated
    @Nullable
    public Account getDebitAccount() {
        // Uses lineNumber as the position in the account repository; the result may be null, as
        // the annotation allows.
        return getAccountRepository().getAccountAt(this.lineNumber);
    }


    @Deprecated
    @Nullable
    public Account getCreditAccount() {
        // Same repository lookup as getDebitAccount, but by sequenceNumber.
        return getAccountRepository().getAccountAt(this.sequenceNumber);
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Any argument that is not a BasePayment is rejected with ClassCastException rather than
        // compared.
        if (!(another instanceof BasePayment)) {
            throw new ClassCastException("The another object is not instance of UpcomingPayment");
        }

        BasePayment otherPayment = (BasePayment) another;
        if (this.paymentDate == null || otherPayment.paymentDate == null) {
            throw new IllegalArgumentException("payment date can't be null");
        }

        // Example: two payments on the same date labelled "rent" and "Rent" tie on the label and
        // are then ordered by amount, so 50 sorts before 120.
        if (this.paymentDate.equals(otherPayment.paymentDate)) {

            //Check for valid name
            if (this.getDisplayLabel() == null || otherPayment.getDisplayLabel() == null) {
                throw new IllegalArgumentException("payment name and identifier can't be null");
            }

            // Labels tie ignoring case, matching the case-insensitive comparison used when the
            // labels differ.
            if (this.getDisplayLabel().equalsIgnoreCase(otherPayment.getDisplayLabel())) {
                //Check for amount
                if (this.amount == null || otherPayment.amount == null
                        || this.amount.amount == null
                        || otherPayment.amount.amount == null) {
                    throw new IllegalArgumentException("payment amount can't be null");
                }

                return this.amount.amount.compareTo(otherPayment.amount.amount);
            } else {
                return this.getDisplayLabel().compareToIgnoreCase(otherPayment.getDisplayLabel());
            }
        } else {
            // Different dates decide the order on their own, without checking labels or amounts.
            return this.paymentDate.compareTo(otherPayment.paymentDate);
        }
    }

    @NonNull
    @Override
    public String describeType(@NonNull final Context context) {
        String retval = "";
        // Only some payment type codes are described by their sub type
        switch (this.paymentType.code.ordinal()) {
            case 3:
            case 4:
            case 5:
            case 7:
                // Only these type codes take the sub type label; for all others, retval stays
                // empty.
                retval = getDisplaySubType(context, this.paymentSubType);
                break;
        }
        // Also reached for those codes when the sub type is null or unmapped, since
        // getDisplaySubType then returns an empty string.
        if (StringUtil.isBlank(retval)) {
            retval = super.describeType(context);
        }
        return retval;
    }

    @NonNull
    @Override
    public String getDisplayLabel() {
        // Formats the payee with its identifier on the right after a hyphen; compareTo sorts on
        // this label.
        return formatPayeeLabel(BasePayment.PayeeIdentifierDisplayType.IdentifierOnRightWithHyphen);
    }

    @VisibleForTesting
    public AppState getAccountRepository() {
        // Looked up from the injector on every call. Assumes the component is an AppComponent.
        return UiUtils.getAppComponent().getAuthorisationRepository();
    }

    /**
     * Reports the public retrying field through BasePayment's method.
     */
    @Override
    public boolean isRetrying() {
        return retrying;
    }

}
