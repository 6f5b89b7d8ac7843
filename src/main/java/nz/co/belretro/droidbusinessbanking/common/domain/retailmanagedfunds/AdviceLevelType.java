/*
 * Advice levels for retail managed funds, each mapped by Gson to a camel-case JSON string.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.retailmanagedfunds;

import com.google.gson.annotations.SerializedName;

public enum AdviceLevelType {
    @SerializedName("noAdvice")
    NO_ADVICE,
    @SerializedName("classAdvice")
    CLASS_ADVICE,
    @SerializedName("personalisedAdvice")
    PERSONALISED_ADVICE;
}
