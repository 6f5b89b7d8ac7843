/*
 * One named group of account summaries. Gson fills it from the JSON key "statements".
 */
package app.statements.model;

import java.io.Serializable;
import java.util.List;

public class AccountGroup implements Serializable {

    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.SerializedName("statements")
    public List<AccountSummary> statements;
}
