package app.ui.account.contract;

import app.data.Disconnectable;

/**
 * Checks the entry of an account field; screens disconnect it when they close.
 */
public interface AccountFieldContract extends Disconnectable {
}
