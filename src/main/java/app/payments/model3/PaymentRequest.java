/*
 * Gson model for a payment submission. The top level carries the amount and date as strings,
 * statement details for both sides, an optional recurrence and two optional flags. The destination
 * sits in the nested PaymentDestination, which has one slot per payment kind. Non-null fields
 * start as empty strings or freshly built objects, so a request built in code can be filled in
 * field by field without null checks.
 */
package app.payments.model3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {
    /**
     * Stays null for a payment with no recurrence. When set, it carries only a frequency code.
     */
    @SerializedName("recurrence")
    @Nullable
    public PaymentFrequency recurrence;

    /**
     * The amount is sent as text, not as a number, so the caller decides its formatting.
     */
    @SerializedName("amount")
    @NonNull
    public String amount = "";

    @SerializedName("date")
    @NonNull
    public String date = "";

    /**
     * The inner classes are non-static and need an enclosing PaymentRequest, which is why both
     * statement-detail objects are created in field initializers, where this instance is
     * available.
     */
    @SerializedName("fromStatementDetails")
    @NonNull
    public PaymentStatementDetails fromStatementDetails = new PaymentStatementDetails();

    @SerializedName("toStatementDetails")
    @NonNull
    public PaymentStatementDetails toStatementDetails = new PaymentStatementDetails();

    @SerializedName("to")
    @NonNull
    public PaymentDestination toPayee = new PaymentDestination();

    /**
     * A boxed Boolean lets the flag stay unset (null) as well as true or false.
     */
    @SerializedName("dragAndDrop")
    @Nullable
    public Boolean dragAndDrop;

    @SerializedName("authorisePayment")
    @Nullable
    public Boolean authorisePayment;

    /**
     * Non-static inner class, so each instance is tied to an enclosing PaymentRequest and can only
     * be created through one.
     */
    public class PaymentFrequency {
        @SerializedName("paymentFrequencyCode")
        @NonNull
        public String paymentFrequencyCode = "";
    }

    public class PaymentStatementDetails {
        @SerializedName("code")
        @NonNull
        public String code = "";

        @SerializedName("particulars")
        @NonNull
        public String particulars = "";

        @SerializedName("reference")
        @NonNull
        public String reference = "";
    }

    /**
     * All four destination slots start null and are set independently. Nothing in this class
     * chooses between them.
     */
    public class PaymentDestination {
        @SerializedName("oneoff")
        @Nullable
        public OneOffPayment oneOff = null;

        @SerializedName("fundstransfer")
        @Nullable
        public FundsTransferDetails fundsTransfer = null;

        @SerializedName("billpayment")
        @Nullable
        public BillPaymentDetails billPayment = null;

        @SerializedName("taxpayment")
        @Nullable
        public TaxPaymentDetails taxPayment = null;

        public class OneOffPayment {
            /**
             * The account is created eagerly so that its four parts can be set directly.
             */
            @SerializedName("account")
            @NonNull
            public PayeeAccount account = new PayeeAccount();

            @SerializedName("payeeName")
            @NonNull
            public String payeeName = "";

            /**
             * Marked transient, so Gson neither writes nor reads this field. It lives only in
             * memory.
             */
            @NonNull
            public transient String reference = "";

            /**
             * The payee account is split into account number, bank code, branch code and suffix,
             * each kept as a string.
             */
            public class PayeeAccount {
                @SerializedName("accountNumber")
                @NonNull
                public String accountNumber = "";

                @SerializedName("bankCode")
                @NonNull
                public String bankCode = "";

                @SerializedName("branchCode")
                @NonNull
                public String branchCode = "";

                @SerializedName("suffix")
                @NonNull
                public String suffix = "";
            }
        }

        public class BillPaymentDetails {
            @SerializedName("dalnoto")
            @NonNull
            public String dalnoto = "";
        }

        public class FundsTransferDetails {
            @SerializedName("account")
            @NonNull
            public String account = "";
        }

        public class TaxPaymentDetails {
            @SerializedName("ird")
            @NonNull
            public String ird = "";

            @SerializedName("taxType")
            @NonNull
            public TaxType taxType = new TaxType();

            @SerializedName("payerName")
            @NonNull
            public String payerName = "";

            @SerializedName("endPeriodDate")
            @Nullable
            public String endPeriodDate = "";

            /**
             * The tax type groups a description, a code and a period, all held as strings.
             */
            public class TaxType {
                @SerializedName("taxTypeDescription")
                @NonNull
                public String taxTypeDescription = "";

                @SerializedName("taxTypeCode")
                @NonNull
                public String taxTypeCode = "";

                @SerializedName("taxTypePeriod")
                @NonNull
                public String taxTypePeriod = "";
            }
        }
    }
}
