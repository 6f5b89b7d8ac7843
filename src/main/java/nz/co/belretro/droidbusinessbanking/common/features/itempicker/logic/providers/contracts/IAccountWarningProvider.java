/*
 * Supplies the warning text the account picker shows for an account and a kind of check; a blank
 * result means no warning is shown.
 */
package nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/**
 * Provides warning messages for accounts.
 */
public interface IAccountWarningProvider
{
    enum WarningType
    {
        CLOSE_ACCOUNT_FROM,
        CLOSE_ACCOUNT_TO,
        PAYMENTS_FROM,

    }
    @NonNull
    String getWarningMessage( @NonNull Account model, @NonNull WarningType verificationType );
}
