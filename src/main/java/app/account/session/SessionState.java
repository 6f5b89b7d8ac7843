/*
 * Declares the session queries that other code reads: flags for registration, permissions,
 * connectivity, lock and expiry state, plus lookups for accounts, transaction dates and cached
 * items. It declares two setters, for the pending task list and the selected tax-type entry, and
 * each has a matching getter.
 */
package app.account.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.zallenix.taxtype.model.TaxTypeData;
import app.payments.model2.PaymentRecord;
import app.payments.model4.DisplayablePayment;
import app.session.summary.SessionSummary;
import app.state.AppState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface SessionState extends AppState
{
    boolean isDeviceRegistered();

    @Nullable
    ArrayList<SessionSummary.Record> getRecentItems();

    boolean isOnboardingComplete();

    boolean isBiometricEnabled();

    /**
     * Annotated nullable, so callers must handle the case where no entry matches the given number.
     */
    @Nullable
    DisplayablePayment getAccountByNumber(@NonNull String accountNumber);

    /**
     * May return null rather than an empty list, so callers need to check for both.
     */
    @Nullable
    List<Date> getTransactionDates(@NonNull String unformattedAccountNumber);

    boolean canManagePayees();

    boolean canMakePayments();

    boolean isCreditAvailable();

    boolean isOverdraftAllowed();

    @Nullable
    List<PaymentRecord> getPendingTasks();

    boolean isTokenValid();

    @Nullable
    TaxTypeData getSelectedAccount();

    /**
     * Pairs with getPendingTasks; this setter rejects null, but that getter is still annotated
     * nullable.
     */
    void setPendingTasks(@NonNull List<PaymentRecord> pendingTasks);

    boolean isVerified();

    @Override
    boolean isReady();

    boolean hasLinkedAccounts();

    boolean isSessionExpired();

    boolean canAuthorisePayments();

    boolean hasNotifications();

    boolean isTermsAccepted();

    boolean isAccountLocked();

    long getLastSyncTime();

    boolean isRegistered();

    boolean isOffline2();

    /**
     * Pairs with getSelectedAccount, whose result callers must still null-check.
     */
    void setSelectedAccount(@NonNull TaxTypeData taxType);

    /** True while the session is the first logon since the app started. */
    boolean isFirstSession();
}
