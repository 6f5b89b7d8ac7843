package app.statements.model;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed from the statement response and stored in StatementsBundle under "SBWSAL".
 */
public class AccountStatements implements Serializable {

    @m.e.d.v.c("account")
    public Account2 account;
    @m.e.d.v.c("statements")
    public List<Statement> statements;
}
