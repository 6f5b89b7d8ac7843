/*
 * Describes one payment as Gson reads it from JSON, each field bound to the key in its
 * SerializedName annotation. The top-level fields nest into inner classes for the payment kind,
 * both parties with their statement details, the state, an optional authorisation and the allowed
 * actions. The NonNull and Nullable marks record what the JSON is expected to hold, but Gson does
 * not check them, so an absent key leaves a reference field null.
 */
package app.scheduled.model.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class Payment {

    @SerializedName("id") @NonNull
    public String id;

    @SerializedName("date") @NonNull
    public String date;

    /**
     * Gson reads a JSON number into BigDecimal from its text, so decimal amounts stay exact
     * instead of passing through a double.
     */
    @SerializedName("amount") @NonNull
    public BigDecimal amount;

    @SerializedName("type") @NonNull
    public PaymentKind type;

    @SerializedName("thisParty") @NonNull
    public PaymentParty thisParty;

    @SerializedName("otherParty") @NonNull
    public PaymentParty otherParty;

    @SerializedName("state") @NonNull
    public PaymentState state;

    /**
     * Null when the JSON has no authorisation block, so callers must check it before reading
     * authorisers or authorisersRequired.
     */
    @SerializedName("authorisation") @Nullable
    public PaymentAuthorisation authorisation;

    @SerializedName("actions") @NonNull
    public PaymentActionsInfo actions;


    public class PaymentState {

        @SerializedName("level") @NonNull
        public String level;

        @SerializedName("code") @NonNull
        public String code;

    }

    public class PaymentAuthoriser {

        @SerializedName("id") @NonNull
        public String id;

    }

    public class PaymentAuthorisation {

        @SerializedName("authorisers") @Nullable
        public List<PaymentAuthoriser> authorisers;

        @SerializedName("authorisersRequired") @NonNull
        public Integer authorisersRequired;

    }

    public class PaymentActionsInfo {

        /**
         * A primitive, so an absent key leaves it false, whereas the boxed authoriseAllowed below
         * stays null and can tell absent apart from false.
         */
        @SerializedName("deleteAllowed") public boolean deleteAllowed;

        @SerializedName("authoriseAllowed") @Nullable
        public Boolean authoriseAllowed;

    }

    public class PaymentParty {

        @SerializedName("name") @NonNull
        public String name;

        @SerializedName("accountId") @Nullable
        public String accountId;

        @SerializedName("statementDetails") @NonNull
        public PaymentStatementDetails statementDetails;

        public class PaymentStatementDetails {

            @SerializedName("code") @NonNull
            public String code;

            @SerializedName("particulars") @NonNull
            public String particulars;

            @SerializedName("reference") @NonNull
            public String reference;

        }

    }

    public class PaymentKind {

        @SerializedName("code") @NonNull
        public String code;

        @SerializedName("subCode") @NonNull
        public String subCode;

        @SerializedName("description") @NonNull
        public String description;

    }

}
