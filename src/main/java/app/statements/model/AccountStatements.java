/*
 * Gson body of a single-statement response: an account and its statements. It is stored whole in a
 * StatementsBundle.
 */
package app.statements.model;

import java.io.Serializable;
import java.util.List;

public class AccountStatements implements Serializable {

    @com.google.gson.annotations.SerializedName("account")
    public Account2 account;
    @com.google.gson.annotations.SerializedName("statements")
    public List<Statement> statements;
}
