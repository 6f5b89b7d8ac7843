package app.mobile.business.main.feature.domain.accounts.data.local.cache;

/**
 * Accounts kept in memory for the feature component; the app component makes one.
 */
public final class AccountsCache {
}
