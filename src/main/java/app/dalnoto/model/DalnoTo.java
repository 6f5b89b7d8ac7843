/*
 * Holds a payee's identifier, names, company key, reference, index and linked account details.
 */
package app.dalnoto.model;

import app.ui.picker.AccountRecord;

public class DalnoTo {

    public String identifier;
    public String payeeName;
    public String companyKey;
    public String payerName;
    public String reference;
    public Integer index;

    public AccountRecord details;
}
