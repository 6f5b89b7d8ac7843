package app.statements.model;

import java.io.Serializable;

/**
 * Serializable so it can travel inside AccountGroups in a Bundle.
 */
public class AccountSummary implements Serializable {

    @m.e.d.v.c("account")
    public Account2 account;
    @m.e.d.v.c("customerNumber")
    public String customerNumber;
    @m.e.d.v.c("statementGroup")
    public String statementGroup;
    @m.e.d.v.c("latestStatementDate")
    public String latestStatementDate;
}
