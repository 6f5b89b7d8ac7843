/*
 * Maps the transaction type codes found in JSON to enum constants through Gson's SerializedName.
 * Gson uses the same strings when it writes these values back out.
 */
package nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model;

import com.google.gson.annotations.SerializedName;

public enum TypeCodeDto {

  /**
   * Numeric codes get a TYPE_ prefix because a Java identifier cannot start with a digit, so "21"
   * reads as TYPE_21. An empty string maps to EMPTY. Gson turns a string that no annotation lists
   * into null rather than throwing.
   */
  @SerializedName("21") TYPE_21, @SerializedName("27") TYPE_27, @SerializedName("36") TYPE_36, @SerializedName("43") TYPE_43, @SerializedName("67") TYPE_67, @SerializedName("73") TYPE_73, @SerializedName("74") TYPE_74, @SerializedName("ADJ") ADJ, @SerializedName("ADV") ADV, @SerializedName("AP") AP, @SerializedName("ATM") ATM, @SerializedName("AT") AT, @SerializedName("BP") BP, @SerializedName("CHQ") CHQ, @SerializedName("CR") CR, @SerializedName("CTF") CTF, @SerializedName("DC") DC, @SerializedName("DD") DD, @SerializedName("DEP") DEP, @SerializedName("DIS") DIS, @SerializedName("DR") DR, @SerializedName("EFT") EFT, @SerializedName("ET") ET, @SerializedName("FEE") FEE, @SerializedName("FT") FT, @SerializedName("FX") FX, @SerializedName("INC") INC, @SerializedName("INT") INT, @SerializedName("ITF") ITF, @SerializedName("ITR") ITR, @SerializedName("MAN") MAN, @SerializedName("MMT") MMT, @SerializedName("PAY") PAY, @SerializedName("PND") PND, @SerializedName("POS") POS, @SerializedName("PS") PS, @SerializedName("PUR") PUR, @SerializedName("SCP") SCP, @SerializedName("SD") SD, @SerializedName("SW") SW, @SerializedName("TAX") TAX, @SerializedName("TD") TD, @SerializedName("TL") TL, @SerializedName("TP") TP, @SerializedName("TRD") TRD, @SerializedName("WDL") WDL, @SerializedName("") EMPTY;
}
