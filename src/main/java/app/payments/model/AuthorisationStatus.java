/*
 * Holds how many authorisations a payment needs and has, who gave them, an urgency flag and the
 * payment status, and maps those counts to a status icon. The two predicates can only be true
 * while status is AuthorisationRequired, and equals and hashCode cover all five fields.
 */
package app.payments.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class AuthorisationStatus implements Serializable {

    public int requiredCount;

    public int authorisedCount;

    public List<String> authorisers = new ArrayList<>();

    public boolean urgent;

    public BasePayment.PaymentStatus status = BasePayment.PaymentStatus.Unknown;

    @DrawableRes
    public int getStatusIcon(@DrawableRes int defaultResId) {
        return AuthorisationStatus.resolveIcon(defaultResId, authorisedCount, requiredCount);
    }

    @NonNull
    public String getAuthoriser(@IntRange(from = 0) int index) {
        // Out-of-range indexes return an empty string instead of throwing, which keeps the
        // @NonNull promise.
        if (index >= 0 && index < authorisers.size()) {
            final String label = authorisers.get(index);
            return label;
        }
        return "";
    }

    public boolean isPartiallyAuthorised() {
        return status == BasePayment.PaymentStatus.AuthorisationRequired && authorisedCount > 0;
    }

    public boolean isLastAuthorisation() {
        // True when exactly one authorisation is still missing, e.g. requiredCount 3 and
        // authorisedCount 2.
        return status == BasePayment.PaymentStatus.AuthorisationRequired && requiredCount - 1 == authorisedCount;
    }

    /**
     * The set is declared without a type argument, so its members come back as plain Object.
     */
    public static final EnumSet inProgressStatuses = EnumSet.of(
            BasePayment.PaymentStatus.InsufficientFunds, BasePayment.PaymentStatus.Pending,
            BasePayment.PaymentStatus.Processed, BasePayment.PaymentStatus.Retrying
    );

    @DrawableRes
    public static int resolveIcon(@DrawableRes int fallbackResId, @IntRange(from = 0) int authorisedCount, @IntRange(from = 0) int requiredCount) {
        if (authorisedCount == 1) {
            if (requiredCount == 1) {
                return R.drawable.icon_status_auth_authorised;
            }
            return R.drawable.icon_status_auth_1of2;
        }
        if (authorisedCount == 2) {
            return R.drawable.icon_status_auth_2of2;
        }
        return fallbackResId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AuthorisationStatus.class != o.getClass()) {
            return false;
        }

        AuthorisationStatus that = (AuthorisationStatus) o;

        if (requiredCount != that.requiredCount) {
            return false;
        }
        if (authorisedCount != that.authorisedCount) {
            return false;
        }
        if (urgent != that.urgent) {
            return false;
        }
        if (!authorisers.equals(that.authorisers)) {
            return false;
        }
        return status == that.status;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, folded as hash*31 + field, so equal objects hash alike.
        int result = requiredCount;
        result = 31 * result + authorisedCount;
        result = 31 * result + authorisers.hashCode();
        result = 31 * result + (urgent ? 1 : 0);
        result = 31 * result + status.hashCode();
        return result;
    }
}
