/*
 * Gson model that holds the array of frequency options read from the "frequencies" JSON key. The
 * array starts empty rather than null.
 */
package app.payments.model3;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FrequencyList {
    @SerializedName("frequencies")
    @NonNull
    public FrequencyOption[] frequencies = new FrequencyOption[0];
}
