/*
 * Serializable record pairing an id and a name with an optional FormatValidator, which stays null
 * until assigned.
 */
package app.payments.model2;

import java.io.Serializable;

public class PaymentRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public int recordId;
    public String recordName;
    public FormatValidator formatValidator = null;

}
