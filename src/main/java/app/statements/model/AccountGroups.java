/*
 * Top-level Gson body of the statement-groups response, with account groups split into three
 * ownership lists. Any key missing from the JSON leaves its list null.
 */
package app.statements.model;

import java.io.Serializable;
import java.util.List;

public class AccountGroups implements Serializable {

    @com.google.gson.annotations.SerializedName("joint")
    public List<AccountGroup> joint;
    @com.google.gson.annotations.SerializedName("individual")
    public List<AccountGroup> individual;
    @com.google.gson.annotations.SerializedName("nonPersonal")
    public List<AccountGroup> nonPersonal;
}
