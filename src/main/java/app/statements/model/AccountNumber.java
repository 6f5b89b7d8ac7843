/*
 * Gson-mapped parts of an account number, all kept as strings.
 */
package app.statements.model;

import java.io.Serializable;

public class AccountNumber implements Serializable {

    @com.google.gson.annotations.SerializedName("bank")
    public String bank;
    @com.google.gson.annotations.SerializedName("branch")
    public String branch;
    @com.google.gson.annotations.SerializedName("suffix")
    public String suffix;
    /**
     * The JSON key differs from the field name, so renaming the field leaves parsing unchanged,
     * but editing the annotation changes it.
     */
    @com.google.gson.annotations.SerializedName("accountNumber")
    public String number;
}
