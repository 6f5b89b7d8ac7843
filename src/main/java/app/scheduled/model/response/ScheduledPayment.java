/*
 * Holds one recurring payment instruction as Gson maps it from JSON: amount, next date, frequency,
 * type, both parties, the ids of payments being retried and the allowed actions. Dates and codes
 * stay as raw strings, with no parsing here.
 */
package app.scheduled.model.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Set;

public class ScheduledPayment {

    @SerializedName("id") @NonNull
    public String id;

    @SerializedName("amount") @NonNull
    public BigDecimal amount;

    @SerializedName("nextPaymentDate") @NonNull
    public String nextPaymentDate;

    @SerializedName("paymentFrequency") @NonNull
    public ScheduleFrequency paymentFrequency;

    @SerializedName("type") @NonNull
    public ScheduleType type;

    @SerializedName("otherParty") @NonNull
    public ScheduleParty otherParty;

    @SerializedName("thisParty") @NonNull
    public ScheduleParty thisParty;

    /**
     * Gson fills a Set field with a LinkedHashSet, so duplicate ids in the JSON array collapse
     * into one while first-seen order is kept.
     */
    @SerializedName("retryingPaymentIds") @NonNull
    public Set<String> retryingPaymentIds;

    @SerializedName("actions") @NonNull
    public ScheduleActions actions;

    public class ScheduleType {

        @SerializedName("code") @NonNull
        public String code;

        @SerializedName("description") @NonNull
        public String description;

    }

    public class ScheduleFrequency {

        @SerializedName("frequencyCode") @NonNull
        public String frequencyCode;

        @SerializedName("frequencyDescription") @NonNull
        public String frequencyDescription;

    }

    /**
     * Unlike the parties in Payment, both name and accountId may be absent here.
     */
    public class ScheduleParty {

        @SerializedName("name") @Nullable
        public String name;

        @SerializedName("accountId") @Nullable
        public String accountId;

    }

    public class ScheduleActions {

        /**
         * Boxed, so an absent key leaves null rather than false, and unboxing that null in a
         * condition throws.
         */
        @SerializedName("deleteAllowed") @NonNull
        public Boolean deleteAllowed;

    }

}
