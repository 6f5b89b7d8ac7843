/*
 * Gson maps the JSON strings "individual" and "nonPersonal" to these two constants and writes them
 * back the same way.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.termdeposits.logic.models;

import com.google.gson.annotations.SerializedName;

public enum CustomerTypeCode {
    @SerializedName("individual")
    INDIVIDUAL,

    @SerializedName("nonPersonal")
    NON_PERSONAL;
}
