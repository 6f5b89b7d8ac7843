/*
 * Contract for deciding whether an account can be opened and which Intent opening it produces.
 * NavigationResult wraps that Intent for callers of resolveNavigation.
 */
package app.accounts.navigation;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

/**
 * Decides which screen an account leads to.
 */

public interface AccountNavigator {
    boolean isEnabled();

    boolean canNavigate( @NonNull final Account account);

    @Nullable
    Intent getNavigationIntent( @NonNull final Account account);

    /**
     * Returns null when no screen applies to the account; getNavigationIntent in
     * AccountSummaryNavigator unwraps this result.
     */
    @Nullable
    NavigationResult resolveNavigation( @NonNull final Account account);

    class NavigationResult {

        public Intent intent;

        public NavigationResult(final Intent intent, final boolean finishActivityOnNavigation) {
            this.intent = intent;
        }
    }

}
