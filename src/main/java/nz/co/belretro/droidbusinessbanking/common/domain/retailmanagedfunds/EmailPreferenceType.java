/*
 * Which email address, if any, is preferred, with each value mapped by Gson to its JSON string.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.retailmanagedfunds;

import com.google.gson.annotations.SerializedName;

public enum EmailPreferenceType {
    @SerializedName("none")
    NONE,
    @SerializedName("homeEmail")
    HOME_EMAIL,
    @SerializedName("workEmail")
    WORK_EMAIL
}
