package app.statements.model;

import java.io.Serializable;
import java.util.List;

/**
 * Must stay Serializable, because AccountGroups holding it goes into a Bundle.
 */
public class AccountGroup implements Serializable {

    @m.e.d.v.c("name")
    public String name;
    @m.e.d.v.c("statements")
    public List<AccountSummary> statements;
}
