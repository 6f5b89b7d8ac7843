/*
 * Holds one automatic-payment record as Gson fills it from JSON, with each field bound to the JSON
 * key in its SerializedName annotation. Fields have no setters or constructor here, so values
 * arrive only through deserialization and are then read through the getters. Equality, hashing and
 * the string form all cover the same ten fields, so two items that deserialize identically compare
 * equal and hash alike.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AutomaticPaymentItem {

    /**
     * The JSON key is "id", while the Java field and getter use the name paymentId.
     */
    @SerializedName("id")
    private String paymentId;
    @SerializedName("payer")
    private Payer payer;
    @SerializedName("payee")
    private Payee payee;
    @SerializedName("creationDateTime")
    private String creationDateTime;
    @SerializedName("lastModifiedDateTime")
    private String lastModifiedDateTime;
    @SerializedName("lastPaidDateTime")
    private String lastPaidDateTime;
    @SerializedName("status")
    private String status;
    @SerializedName("paymentSchedule")
    private PaymentSchedule paymentSchedule;
    @SerializedName("authorisations")
    private APAuthorisations authorisations;
    /**
     * Bound to the JSON key "_links"; the leading underscore exists only in the JSON.
     */
    @SerializedName("_links")
    private APlinks links;

    public final APAuthorisations getAuthorisations() {
        return this.authorisations;
    }

    public final String getPaymentId() {
        return this.paymentId;
    }

    public final String getLastModifiedDateTime() {
        return this.lastModifiedDateTime;
    }

    public final String getLastPaidDateTime() {
        return this.lastPaidDateTime;
    }

    public final Payee getPayee() {
        return this.payee;
    }

    public final Payer getPayer() {
        return this.payer;
    }

    public final PaymentSchedule getPaymentSchedule() {
        return this.paymentSchedule;
    }

    public final String getStatus() {
        return this.status;
    }

    public final APlinks getLinks() {
        return this.links;
    }

    /**
     * Labels use the JSON names ("id", "_links") rather than the Java field names, and null fields
     * print as "null".
     */
    public String toString() {
        return "AutomaticPaymentItem(id=" + this.paymentId + ", payer=" + this.payer + ", payee=" + this.payee + ", creationDateTime=" + this.creationDateTime + ", lastModifiedDateTime=" + this.lastModifiedDateTime + ", lastPaidDateTime=" + this.lastPaidDateTime + ", status=" + this.status + ", paymentSchedule=" + this.paymentSchedule + ", authorisations=" + this.authorisations + ", _links=" + this.links + ")";
    }

    /**
     * Folds the ten fields in declaration order, multiplying the running total by 31 before each
     * next field, with a null field counting as 0. With only paymentId set to a string hashing to
     * h, the result is h times 31 to the ninth power, wrapping on int overflow; with every field
     * null it is 0.
     */
    public int hashCode() {
        String text = this.paymentId;
        int result = (text != null ? text.hashCode() : 0) * 31;
        Payer payerValue = this.payer;
        result = (result + (payerValue != null ? payerValue.hashCode() : 0)) * 31;
        Payee payeeValue = this.payee;
        result = (result + (payeeValue != null ? payeeValue.hashCode() : 0)) * 31;
        text = this.creationDateTime;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.lastModifiedDateTime;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.lastPaidDateTime;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.status;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        PaymentSchedule scheduleValue = this.paymentSchedule;
        result = (result + (scheduleValue != null ? scheduleValue.hashCode() : 0)) * 31;
        APAuthorisations authorisationsValue = this.authorisations;
        result = (result + (authorisationsValue != null ? authorisationsValue.hashCode() : 0)) * 31;
        APlinks linksValue = this.links;
        // The last field is added without a further multiply by 31.
        return result + (linksValue != null ? linksValue.hashCode() : 0);
    }

    /**
     * The same reference returns true at once; otherwise instanceof rejects null and other types
     * before the ten fields are compared.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AutomaticPaymentItem) {
                AutomaticPaymentItem other = (AutomaticPaymentItem) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // first value, so null fields never throw here.
                if (Intrinsics.areEqual(this.paymentId, other.paymentId) && Intrinsics.areEqual(this.payer, other.payer) && Intrinsics.areEqual(this.payee, other.payee) && Intrinsics.areEqual(this.creationDateTime, other.creationDateTime) && Intrinsics.areEqual(this.lastModifiedDateTime, other.lastModifiedDateTime) && Intrinsics.areEqual(this.lastPaidDateTime, other.lastPaidDateTime) && Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.paymentSchedule, other.paymentSchedule) && Intrinsics.areEqual(this.authorisations, other.authorisations) && Intrinsics.areEqual(this.links, other.links)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

}
