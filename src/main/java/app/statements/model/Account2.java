/*
 * Gson-mapped account record with a nested AccountNumber. It must stay Serializable, because
 * AccountStatements and AccountSummary hold it and are stored in a Bundle with putSerializable.
 */
package app.statements.model;

import java.io.Serializable;

public class Account2 implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    public String id;
    @com.google.gson.annotations.SerializedName("open")
    public boolean open;
    @com.google.gson.annotations.SerializedName("nickname")
    public String nickname;
    @com.google.gson.annotations.SerializedName("productName")
    public String productName;
    @com.google.gson.annotations.SerializedName("accountNumber")
    public AccountNumber accountNumber;
}
