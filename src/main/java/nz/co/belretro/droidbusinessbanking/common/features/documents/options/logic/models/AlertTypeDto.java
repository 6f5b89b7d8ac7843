/*
 * Gson maps the JSON string "statementAvailable" to and from the only constant,
 * STATEMENT_AVAILABLE.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.options.logic.models;

import com.google.gson.annotations.SerializedName;

public enum AlertTypeDto {
    @SerializedName("statementAvailable")
    STATEMENT_AVAILABLE;
}
