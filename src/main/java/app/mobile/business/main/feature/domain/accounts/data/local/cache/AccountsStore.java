package app.mobile.business.main.feature.domain.accounts.data.local.cache;

/**
 * Accounts store handed to the feature component; the app component makes one.
 */
public final class AccountsStore {
}
