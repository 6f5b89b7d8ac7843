/*
 * Chooses the screen for an account from its permissions. Account info or transaction summary
 * permission opens the business account summary screen; otherwise, the nickname-edit permission
 * opens the edit intent built by the EditAccountView. Both intents carry the account number under
 * the "ASBWAI" extra. canNavigate checks the same three permissions that resolveNavigation
 * branches on, and getNavigationIntent only unwraps resolveNavigation's result.
 */
package app.accounts.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.accounts.editaccount.view.EditAccountView;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;

public final class AccountSummaryNavigator implements AccountNavigator {

    public final Context context;
    public final EditAccountView navigationCallbacks;

    public AccountSummaryNavigator(@NonNull final Context context,
                                   @NonNull EditAccountView navigationCallbacks) {
        this.context = context;
        this.navigationCallbacks = navigationCallbacks;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Nullable
    @Override
    public Intent getNavigationIntent(@NonNull final Account account) {
        final NavigationResult navigationInfo = resolveNavigation(account);
        // Null when resolveNavigation found no permitted screen for the account.
        return navigationInfo != null ? navigationInfo.intent : null;
    }

    @Nullable
    @Override
    public NavigationResult resolveNavigation(@NonNull final Account account) {
        // Stays null when the account has none of the three permissions.
        NavigationResult result = null;
        // The summary screen takes priority: an account with both view and nickname permissions
        // goes to the summary screen, never to the edit screen.
        if (account.hasAnyPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_ACCOUNTINFO,
                Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY)) {
            final Intent intent = new Intent(context, BusinessAccountSummaryActivity.class);
            intent.putExtra("ASBWAI", account.accountNumber);
            result = new NavigationResult(intent, false);
        } else if (account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_MODIFYNICKNAME)) {
            // The callback builds the edit intent, and the account number is added here so it
            // carries the same extra as the summary intent.
            final Intent intent = navigationCallbacks.createEditAccountIntent();
            intent.putExtra("ASBWAI", account.accountNumber);
            result = new NavigationResult(intent, false);
        }
        return result;
    }

    @Override
    public boolean canNavigate(@NonNull Account account) {
        // Navigation is enabled if the user has any permissions to go to the various screens, info,
        // statements or edit.
        return account.hasAnyPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_ACCOUNTINFO,
                Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY,
                Resource.AccountPermission.ACCOUNT_PERMISSION_MODIFYNICKNAME);
    }
}
