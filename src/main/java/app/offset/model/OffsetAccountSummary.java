/*
 * Serializable Gson model of one offset group. It carries the group's money totals, its name and
 * numeric id, the accounts in the group and the loans those accounts offset.
 */
package app.offset.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.totalmoney.TotalMoneyAccount;

/**
 * Summary of an offset account group with its accounts and loans.
 */
public class OffsetAccountSummary implements Serializable {

    @SerializedName("interestSaved")
    @NonNull
    public Money interestSaved;
    @SerializedName("interestEarned")
    @NonNull
    public Money interestEarned;
    @SerializedName("loanTotal")
    @NonNull
    public Money loanTotal;
    @SerializedName("totalOffsetAmount")
    @NonNull
    public Money totalOffsetAmount;
    @SerializedName("interestEarningAmount")
    @NonNull
    public Money interestEarningAmount;
    @SerializedName("surplusAmount")
    @NonNull
    public Money surplusAmount;
    /**
     * The JSON key "name" is read into groupName.
     */
    @SerializedName("name")
    @NonNull
    public String groupName;
    /**
     * Deposit accounts in the group, each parsed as a TotalMoneyAccount.
     */
    @SerializedName("accounts")
    @NonNull
    public List<TotalMoneyAccount> accounts;
    @SerializedName("loans")
    @NonNull
    public List<OffsetLoan> loans;
    /**
     * The JSON key "id" is read into offsetAccountId; as an int it stays 0 when the key is absent.
     */
    @SerializedName("id")
    public int offsetAccountId;
    /**
     * Declared as a list of plain Object, so Gson fills it with generic maps, lists and primitives
     * rather than a typed model.
     */
    @SerializedName("members")
    @NonNull
    public List<Object> members;

}
