/*
 * Subclass of AccountSession adding only the constant NONE, equal to zero.
 */
package app.payments;

import accounts.model.AccountSession;

public class PaymentConstants extends AccountSession {

    public static final int NONE = 0;

}
