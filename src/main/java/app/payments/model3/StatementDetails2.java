/*
 * Gson model for statement details: code, particulars, reference and a name. None of the fields
 * has a default, so each is null until it is assigned or read from JSON.
 */
package app.payments.model3;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class StatementDetails2 {
    @SerializedName("code")
    @NonNull
    public String code;

    @SerializedName("particulars")
    @NonNull
    public String particulars;

    @SerializedName("reference")
    @NonNull
    public String reference;

    @SerializedName("name")
    @NonNull
    public String name;
}
