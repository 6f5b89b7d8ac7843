/*
 * Row model for one payee in the list; subtitle and title2 default to empty strings rather than
 * null.
 */
package payees.list.model;

import nz.co.belretro.droidbusinessbanking.common.features.accounts.balances.model.AccountBalancesBaseItem;

public class PayeeListItem extends AccountBalancesBaseItem {
    public int available;
    public int balance;
    public boolean selected;
    public String subtitle = "";
    public String title2 = "";
}
