/*
 * Gson-serialisable holder for a single date string read from the JSON field "date".
 */
package app.payment.authorisation.dto;

import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PaymentDateDto implements Serializable {

    @NonNull
    @SerializedName("date")
    public String date;
}
