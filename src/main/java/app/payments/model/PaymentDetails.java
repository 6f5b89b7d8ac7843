/*
 * Describes a payment's account, description, reference, enabled flag, count, bulk statement
 * option, type and subtype, defaulting to ONE_BULK, the EMPTY type and the None subtype.
 * isFileBasedPayment matches the type code and subtype against three fixed pairs, and equals and
 * hashCode cover all eight fields.
 */
package app.payments.model;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BusinessPaymentBulkStatementOption;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

public class PaymentDetails implements Serializable {

    public String accountNumber;

    public String description;

    public String reference;

    public boolean enabled;

    public int count;

    public BusinessPaymentBulkStatementOption bulkStatementOption = BusinessPaymentBulkStatementOption.ONE_BULK;

    public PaymentType paymentType = PaymentType.EMPTY;

    public BasePayment.PaymentSubType paymentSubType = BasePayment.PaymentSubType.None;

    /**
     * True only for DirectCredit with DirectCreditFile, DirectDebit with DirectDebitFile or
     * Payroll with PayrollFile; a file subtype under another type code, such as DirectCreditFile
     * with Payroll, gives false.
     */
    public boolean isFileBasedPayment() {
        if (checkSubType(PaymentType.PaymentTypeCode.DirectCredit, BasePayment.PaymentSubType.DirectCreditFile)) {
            return true;
        }

        if (checkSubType(PaymentType.PaymentTypeCode.DirectDebit, BasePayment.PaymentSubType.DirectDebitFile)) {
            return true;
        }

        if (checkSubType(PaymentType.PaymentTypeCode.Payroll, BasePayment.PaymentSubType.PayrollFile)) {
            return true;
        }

        return false;
    }

    private boolean checkSubType(PaymentType.PaymentTypeCode paymentTypeCode,
                                 BasePayment.PaymentSubType paymentSubType) {

        // Reads this.paymentType.code, so paymentType must be non-null here even though equals and
        // hashCode allow null.
        PaymentType paymentType = this.paymentType;
        BasePayment.PaymentSubType subType = this.paymentSubType;
        return paymentType.code == paymentTypeCode && subType == paymentSubType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PaymentDetails.class != o.getClass()) {
            return false;
        }

        PaymentDetails that = (PaymentDetails) o;

        // Cheap primitive checks run before the string and object comparisons.
        if (enabled != that.enabled) {
            return false;
        }
        if (count != that.count) {
            return false;
        }
        // Strings are compared null-safely: two nulls match, one null does not.
        if (reference != null ? !reference.equals(that.reference) : that.reference != null) {
            return false;
        }
        if (accountNumber != null ? !accountNumber.equals(that.accountNumber) : that.accountNumber != null) {
            return false;
        }
        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        if (bulkStatementOption != that.bulkStatementOption) {
            return false;
        }
        // paymentType is compared with its own equals, not by identity or code alone.
        if (paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null) {
            return false;
        }
        return paymentSubType == that.paymentSubType;

    }

    @Override
    public int hashCode() {
        // Starts from reference rather than the first field checked in equals; the order differs
        // but the fields are the same, so equal objects still hash alike.
        int result = reference != null ? reference.hashCode() : 0;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + count;
        result = 31 * result + (accountNumber != null ? accountNumber.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (bulkStatementOption != null ? bulkStatementOption.hashCode() : 0);
        result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
        result = 31 * result + (paymentSubType != null ? paymentSubType.hashCode() : 0);
        return result;
    }
}
