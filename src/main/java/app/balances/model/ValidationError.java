/*
 * Gson-mapped validation message; each field defaults to an empty string, so it stays non-null
 * when its key is absent.
 */
package app.balances.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ValidationError {

    @SerializedName("code")
    public @NonNull
    String code = "";

    @SerializedName("description")
    public @NonNull
    String description = "";

    @SerializedName("level")
    public @NonNull
    String level = "";

}
