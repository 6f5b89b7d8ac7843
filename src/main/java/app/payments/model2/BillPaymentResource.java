/*
 * Serializable value describing a bill-payment account: text fields hold identifiers, balances and
 * references, and int fields hold a permission level and counts of pending and scheduled payments.
 * Construction registers the bill-payment permission through the inherited addPermission. Equality
 * and hashing both cover every field declared here, so equal instances also hash alike.
 */
package app.payments.model2;

import androidx.annotation.Nullable;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;

public class BillPaymentResource extends Resource implements Serializable {
    public
    @Nullable
    String accountNumber;
    public
    @Nullable
    String accountName;
    public
    @Nullable
    String bsb;
    public
    @Nullable
    String productCode;
    public
    @Nullable
    String productName;
    public
    @Nullable
    String balance;
    public
    @Nullable
    String availableBalance;
    public
    @Nullable
    String currency;
    public
    @Nullable
    String status;
    public int permissionLevel;
    public int pendingCount;
    public int scheduledCount;
    public
    @Nullable
    String frequency;
    public
    @Nullable
    String reference;
    /**
     * Defaults to "" rather than null, unlike the other text fields; equals and hashCode still
     * handle null if it is assigned.
     */
    public String description = "";

    /**
     * Adds the permission on every construction, so it is present before any field is assigned.
     */
    public BillPaymentResource() {
        addPermission(AccountPermission.ACCOUNT_PERMISSION_BILLPAYMENT);
    }

    /**
     * A count of zero or a negative count both give false.
     */
    public boolean hasPendingPayments() {
        return pendingCount > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance is never equal to a
        // BillPaymentResource even with the same field values. State inherited from Resource, such
        // as the permission added in the constructor, is not compared.
        if (o == null || BillPaymentResource.class != o.getClass()) return false;

        final BillPaymentResource that = (BillPaymentResource) o;

        // The int counts are compared first; each text field then matches only when both values
        // are null or both hold equal strings.
        if (permissionLevel != that.permissionLevel) return false;
        if (pendingCount != that.pendingCount) return false;
        if (scheduledCount != that.scheduledCount) return false;
        if (accountNumber != null ? !accountNumber.equals(that.accountNumber) : that.accountNumber != null)
            return false;
        if (accountName != null ? !accountName.equals(that.accountName) : that.accountName != null)
            return false;
        if (bsb != null ? !bsb.equals(that.bsb) : that.bsb != null) return false;
        if (productCode != null ? !productCode.equals(that.productCode) : that.productCode != null)
            return false;
        if (productName != null ? !productName.equals(that.productName) : that.productName != null)
            return false;
        // Balances are compared as text, so "10.0" and "10.00" make two objects unequal.
        if (balance != null ? !balance.equals(that.balance) : that.balance != null) return false;
        if (availableBalance != null ? !availableBalance.equals(that.availableBalance) : that.availableBalance != null)
            return false;
        if (currency != null ? !currency.equals(that.currency) : that.currency != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (frequency != null ? !frequency.equals(that.frequency) : that.frequency != null)
            return false;
        if (reference != null ? !reference.equals(that.reference) : that.reference != null)
            return false;
        return description != null ? description.equals(that.description) : that.description == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, counting each null as 0 and multiplying by 31 before
        // each addition; int overflow simply wraps around. The field order differs from equals,
        // but consistency depends only on using the same set of fields.
        int result = accountNumber != null ? accountNumber.hashCode() : 0;
        result = 31 * result + (accountName != null ? accountName.hashCode() : 0);
        result = 31 * result + (bsb != null ? bsb.hashCode() : 0);
        result = 31 * result + (productCode != null ? productCode.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (balance != null ? balance.hashCode() : 0);
        result = 31 * result + (availableBalance != null ? availableBalance.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + permissionLevel;
        result = 31 * result + pendingCount;
        result = 31 * result + scheduledCount;
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        result = 31 * result + (reference != null ? reference.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

}
