package app.statements.model;

import java.io.Serializable;

/**
 * Must stay Serializable, as AccountStatements holding it is put into a Bundle.
 */
public class Account2 implements Serializable {

    @m.e.d.v.c("id")
    public String id;
    @m.e.d.v.c("open")
    public boolean open;
    @m.e.d.v.c("nickname")
    public String nickname;
    @m.e.d.v.c("productName")
    public String productName;
    @m.e.d.v.c("accountNumber")
    public AccountNumber accountNumber;
}
