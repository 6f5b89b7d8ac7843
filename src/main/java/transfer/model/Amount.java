/*
 * Gson model for a currency and an amount, both held as strings and starting empty rather than
 * null.
 */
package transfer.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class Amount implements Serializable {
    @SerializedName("currency") @NonNull
    public String currency = "";

    @SerializedName("amount") @NonNull
    public String amount = "";
}
