/*
 * Per-account entry inside an AccountGroup. Apart from the account, the fields are kept as raw
 * JSON strings, and the date is not parsed here.
 */
package app.statements.model;

import java.io.Serializable;

public class AccountSummary implements Serializable {

    @com.google.gson.annotations.SerializedName("account")
    public Account2 account;
    @com.google.gson.annotations.SerializedName("customerNumber")
    public String customerNumber;
    @com.google.gson.annotations.SerializedName("statementGroup")
    public String statementGroup;
    @com.google.gson.annotations.SerializedName("latestStatementDate")
    public String latestStatementDate;
}
