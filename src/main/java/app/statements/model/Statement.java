/*
 * One statement entry decoded by Gson. The primitive fields default to 0 when the JSON omits them,
 * so a missing balance reads the same as a balance of zero. The date stays an unparsed string.
 */
package app.statements.model;

import java.io.Serializable;

public class Statement implements Serializable {

    @com.google.gson.annotations.SerializedName("number")
    public int number;
    @com.google.gson.annotations.SerializedName("date")
    public String date;
    @com.google.gson.annotations.SerializedName("filename")
    public String filename;
    @com.google.gson.annotations.SerializedName("closingBalance")
    public double closingBalance;
    @com.google.gson.annotations.SerializedName("customerNumber")
    public long customerNumber;
    @com.google.gson.annotations.SerializedName("statementGroup")
    public int statementGroup;
}
