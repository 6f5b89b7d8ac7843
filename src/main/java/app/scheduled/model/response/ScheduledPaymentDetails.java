/*
 * Holds the full detail of one scheduled payment as Gson maps it from JSON. Beyond the list entry
 * it adds first, final and last-modified dates, an optional suspension count and an update
 * permission. Each party carries statement details and may carry both a structured account and a
 * plain account id. Dates stay as raw strings with no parsing here.
 */
package app.scheduled.model.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Set;

public class ScheduledPaymentDetails {

    @SerializedName("id") @NonNull
    public String id;

    /**
     * Read from the number's text into BigDecimal, so no precision is lost through a double.
     */
    @SerializedName("amount") @NonNull
    public BigDecimal amount;

    @SerializedName("type") @NonNull
    public PaymentType2 type;

    @SerializedName("otherParty") @NonNull
    public PartyDetails otherParty;

    @SerializedName("thisParty") @NonNull
    public PartyDetails thisParty;

    @SerializedName("paymentFrequency") @NonNull
    public PaymentFrequency paymentFrequency;

    @SerializedName("nextPaymentDate") @NonNull
    public String nextPaymentDate;

    @SerializedName("firstPaymentDate") @NonNull
    public String firstPaymentDate;

    @SerializedName("finalPaymentDate") @NonNull
    public String finalPaymentDate;

    /**
     * Boxed and nullable: null means the key was absent, which callers must tell apart from a
     * count of zero before unboxing.
     */
    @SerializedName("paymentCyclesToSuspend") @Nullable
    public Integer paymentCyclesToSuspend;

    @SerializedName("lastModifiedDate") @NonNull
    public String lastModifiedDate;

    /**
     * Gson builds a LinkedHashSet here, so repeated ids in the JSON array are stored once.
     */
    @SerializedName("retryingPaymentIds") @NonNull
    public Set<String> retryingPaymentIds;

    @SerializedName("actions") @NonNull
    public PaymentActions actions;

    public class  PaymentType2 {

        @SerializedName("code") @NonNull
        public String code;

        @SerializedName("subCode") @NonNull
        public String subCode;

        @SerializedName("description") @NonNull
        public String description;

    }

    public class PartyDetails {

        @SerializedName("name") @NonNull
        public String name;

        /**
         * Nullable structured form of the account; accountId below is a separate nullable field,
         * so callers check whichever one they read.
         */
        @SerializedName("account") @Nullable
        public AccountInfo account;

        @SerializedName("accountId") @Nullable
        public String accountId;

        @SerializedName("statementDetails") @NonNull
        public StatementDetails2 statementDetails;

        public class  StatementDetails2 {

            @SerializedName("code") @NonNull
            public String code;

            @SerializedName("particulars") @NonNull
            public String particulars;

            @SerializedName("reference") @NonNull
            public String reference;

        }

        /**
         * Each part starts as an empty string when the object is built through its constructor, so
         * such an instance has no null parts.
         */
        public class AccountInfo {

            @SerializedName("accountNumber") @Nullable
            public String accountNumber = "";

            @SerializedName("bankCode") @Nullable
            public String bankCode = "";

            @SerializedName("branchCode") @Nullable
            public String branchCode = "";

            @SerializedName("suffix") @Nullable
            public String suffix = "";

            @SerializedName("formattedAccountNumber") @Nullable
            public String formattedAccountNumber = "";
        }

    }

    public class PaymentFrequency {

        @SerializedName("frequencyCode") @NonNull
        public String frequencyCode;

        @SerializedName("frequencyDescription") @NonNull
        public String frequencyDescription;

    }

    public class PaymentActions {

        /**
         * Both are boxed Booleans: a missing key leaves null, and unboxing null in a condition
         * throws NullPointerException.
         */
        @SerializedName("updateAllowed") @NonNull
        public Boolean updateAllowed;

        @SerializedName("deleteAllowed") @NonNull
        public Boolean deleteAllowed;

    }

}
