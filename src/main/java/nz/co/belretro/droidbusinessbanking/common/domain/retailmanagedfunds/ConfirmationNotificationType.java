/*
 * Channels for confirmation notifications, including none, each mapped by Gson to a JSON string
 * such as internetBanking.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.retailmanagedfunds;

import com.google.gson.annotations.SerializedName;

public enum ConfirmationNotificationType {
    @SerializedName("none")
    NONE,
    @SerializedName("email")
    EMAIL,
    @SerializedName("sms")
    SMS,
    @SerializedName("internetBanking")
    INTERNET_BANKING;
}
