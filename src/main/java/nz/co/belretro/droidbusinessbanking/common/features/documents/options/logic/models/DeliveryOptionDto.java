/*
 * Gson reads and writes each constant as the JSON string in its @SerializedName, such as
 * "allPaper" for ALL_PAPER.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.options.logic.models;

import com.google.gson.annotations.SerializedName;

public enum DeliveryOptionDto {
    @SerializedName("allOnline")
    ALL_ONLINE,

    @SerializedName("allPaper")
    ALL_PAPER,

    @SerializedName("mixed")
    MIXED;
}
