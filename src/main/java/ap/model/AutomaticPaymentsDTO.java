/*
 * Wraps the top-level JSON response that carries a list of automatic-payment items, bound by Gson
 * through its SerializedName key. It exposes the list through a getter and gives value-based
 * equality, hashing and a string form that all depend only on that list.
 */
package ap.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AutomaticPaymentsDTO {

    /**
     * The JSON key is the singular "automaticPayment"; with no initializer the list stays null
     * when the key is absent.
     */
    @SerializedName("automaticPayment")
    private List<AutomaticPaymentItem> automaticPayments;

    public final List<AutomaticPaymentItem> getAutomaticPayments() {
        return this.automaticPayments;
    }

    /**
     * The label reads automaticPaymentItem even though the field is named automaticPayments.
     */
    public String toString() {
        return "AutomaticPaymentsDTO(automaticPaymentItem=" + this.automaticPayments + ")";
    }

    /**
     * A null list hashes to 0; otherwise the list's own hash, which depends on its items in order.
     */
    public int hashCode() {
        List<AutomaticPaymentItem> payments = this.automaticPayments;
        return payments != null ? payments.hashCode() : 0;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AutomaticPaymentsDTO) {
                AutomaticPaymentsDTO other = (AutomaticPaymentsDTO) o;
                if (Intrinsics.areEqual(this.automaticPayments, other.automaticPayments)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

}
