/*
 * Serializable bank transaction model whose text fields default to empty strings. Its getters turn
 * null into empty text or Status.None, so callers of those getters get no null. getDisplayText
 * picks one line of text for the transaction, preferring a formatted cheque description and
 * otherwise the first non-blank of several text fields. The setters for status and transaction
 * code apply the same null handling on write.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.transactions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.LocalTime;

public class Transaction implements Serializable {

    private static final long serialVersionUID = 1L;

    public Date date;

    public LocalTime time;

    /**
     * Starts as None, and setStatus keeps it non-null. Direct assignment can still store null,
     * which getStatus maps back to None.
     */
    public Status status = Status.None;

    public String label = "";

    public String payee = "";

    public Money amount;

    public Money runningBalance;

    public String note = "";

    public String memo = "";

    public String chequeNumber = "";

    public String code = "";

    public String particulars = "";

    public String serial = "";

    public String reference;

    public String transactionCode = "";

    public PendingMessageType pendingMessageType;

    public String subtitle = "";

    public String counterparty;

    public String transactionId;

    @NonNull
    public String getMemo() {
        return memo == null ? "" : memo;
    }

    /**
     * Chooses the text shown for the transaction by a fixed priority. A CHQ transaction code wins
     * and formats chequeNumber into a string resource. Otherwise it returns the first non-blank of
     * label, payee, subtitle, note, memo and chequeNumber, or empty text if all are blank. For
     * example, code CHQ with chequeNumber 000123 yields the cheque description even when label is
     * set.
     */
    @NonNull
    public String getDisplayText(@NonNull Context context) {

        if ("CHQ".equals(transactionCode)) {
            return context.getString(R.string.transaction_description_cheque, chequeNumber);
        }

        if (!StringUtil.isBlank(label))
            return label;

        if (!StringUtil.isBlank(payee))
            return payee;

        // Goes through getSubtitle so that a null subtitle is treated as empty text.
        if (!StringUtil.isBlank(getSubtitle()))
            return getSubtitle();

        if (!StringUtil.isBlank(note))
            return note;

        if (!StringUtil.isBlank(memo))
            return memo;

        if (!StringUtil.isBlank(chequeNumber))
            return chequeNumber;

        return "";

    }

    @NonNull
    public String getNote() {
        return note == null ? "" : note;
    }

    @NonNull
    public String getParticulars() {
        return particulars == null ? "" : particulars;
    }

    @NonNull
    public String getCode() {
        return code == null ? "" : code;
    }

    @NonNull
    public String getSerial() {
        return serial == null ? "" : serial;
    }

    @NonNull
    public String getChequeNumber() {
        return chequeNumber == null ? "" : chequeNumber;
    }

    @NonNull
    public Status getStatus() {
        return status == null ? Status.None : status;
    }

    @NonNull
    public String getReference() {
        return reference == null ? "" : reference;
    }

    @NonNull
    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public enum Status {
        None, Processed, Pending
    }

    public enum PendingMessageType {
        BNZ, Merchant
    }

    public boolean isCredit() {
        // Zero counts as a credit; only null or negative amounts return false.
        return amount != null && !amount.isNegative();
    }

    /**
     * Null resets the status to None, keeping the non-null default.
     */
    public void setStatus(@Nullable Status status) {
        if (status == null) this.status = Status.None;
        else this.status = status;
    }

    /**
     * Null becomes empty text, matching the field default that getDisplayText compares against
     * CHQ.
     */
    public void setTransactionCode(@Nullable String transactionCode) {
        this.transactionCode = transactionCode == null ? "" : transactionCode;
    }
}
