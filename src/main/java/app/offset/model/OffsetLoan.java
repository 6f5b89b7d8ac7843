/*
 * Serializable Gson model of one loan inside an offset group, holding its offset share, balances,
 * priority and maturity date.
 */
package app.offset.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

/**
 * Class that represents a single loan under an offset account.
 */
public class OffsetLoan implements Serializable {

    @SerializedName("accountNumber")
    @NonNull
    public String accountNumber;
    /**
     * Kept as a String, so it is not matched against the int offsetAccountId of the summary.
     */
    @SerializedName("relatedAccountId")
    @NonNull
    public String relatedAccountId;
    /**
     * Primitive int, so it reads as 0 when the key is absent.
     */
    @SerializedName("offsetPriority")
    public int offsetPriority;
    @SerializedName("offsetAmount")
    @NonNull
    public Money offsetAmount;
    @SerializedName("maturityDate")
    @NonNull
    public Date maturityDate;
    @SerializedName("nickname")
    @NonNull
    public String nickname;
    /**
     * Primitive float, so it reads as 0 when the key is absent.
     */
    @SerializedName("percentageOffset")
    public float percentageOffset;
    @SerializedName("currentBalance")
    @NonNull
    public Money currentBalance;
    /**
     * The part of the loan that still bears interest after the offset.
     */
    @SerializedName("interestBearingAmount")
    @NonNull
    public Money interestBearingAmount;


}
