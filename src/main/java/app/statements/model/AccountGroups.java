package app.statements.model;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level statement-groups response; any list absent from the JSON stays null.
 */
public class AccountGroups implements Serializable {

    @m.e.d.v.c("joint")
    public List<AccountGroup> joint;
    @m.e.d.v.c("individual")
    public List<AccountGroup> individual;
    @m.e.d.v.c("nonPersonal")
    public List<AccountGroup> nonPersonal;
}
