/*
 * Gson model that pairs a frequency id with its description. Both default to empty strings when
 * the JSON leaves them out.
 */
package app.payments.model3;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FrequencyOption {
    @SerializedName("id")
    @NonNull
    public String frequencyId = "";

    @SerializedName("description")
    @NonNull
    public String frequencyDescription = "";
}
