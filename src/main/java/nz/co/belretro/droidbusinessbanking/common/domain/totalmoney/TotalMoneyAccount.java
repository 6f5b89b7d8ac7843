/*
 * Serializable account record for a total-money arrangement, filled by Gson from the JSON keys
 * named in each SerializedName. The NonNull marks are annotations only and Gson does not check
 * them, so a missing key leaves that field null.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.totalmoney;

import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

public class TotalMoneyAccount implements Serializable {

    public enum TotalMoneyAccountType {
        POOLING,
        OFFSET
    }

    @SerializedName("bankCode")
    @NonNull
    public String bankCode;

    @SerializedName("branchCode")
    @NonNull
    public String branchCode;

    @SerializedName("accountNumber")
    @NonNull
    public String accountNumber;

    @SerializedName("suffix")
    @NonNull
    public String suffix;

    @SerializedName("relatedAccountId")
    @NonNull
    public String relatedAccountId;

    @SerializedName("currentBalance")
    @NonNull
    public Money currentBalance;

    @SerializedName("nickname")
    @NonNull
    public String nickname;

    /**
     * Filled from the JSON key totalMoneyAccountType, which differs from this field's Java name.
     */
    @SerializedName("totalMoneyAccountType")
    @NonNull
    public TotalMoneyAccountType accountType;

    /**
     * Read from the isFeeAccount key; when the key is missing, the field keeps its default of
     * false.
     */
    @SerializedName("isFeeAccount")
    public boolean feeAccount;
}
