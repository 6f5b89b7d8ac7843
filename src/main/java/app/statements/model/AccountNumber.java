package app.statements.model;

import java.io.Serializable;

/**
 * Serializable because Account2 embeds it and goes into a Bundle.
 */
public class AccountNumber implements Serializable {

    @m.e.d.v.c("bank")
    public String bank;
    @m.e.d.v.c("branch")
    public String branch;
    @m.e.d.v.c("suffix")
    public String suffix;
    @m.e.d.v.c("accountNumber")
    public String number;
}
