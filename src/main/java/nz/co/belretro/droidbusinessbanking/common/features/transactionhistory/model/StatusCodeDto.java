/*
 * Maps the transaction status strings in JSON to constants through Gson.
 */
package nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model;

import com.google.gson.annotations.SerializedName;

public enum StatusCodeDto {

  @SerializedName("HOLD") HOLD, @SerializedName("SETTLED") SETTLED, @SerializedName("POSTED") POSTED;
}
