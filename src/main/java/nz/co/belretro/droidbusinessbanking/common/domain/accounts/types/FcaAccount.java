/*
 * Account subtype for foreign currency accounts. It adds no state or behaviour of its own and only
 * passes the FCA type to the Account constructor.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.accounts.types;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/** A foreign currency account: held in a currency other than the base currency. */
public class FcaAccount extends Account {

    /**
     * Fixes the type as FCA, so isFca always returns true for this class.
     */
    public FcaAccount() {
        super(AccountType.FCA);
    }
}
