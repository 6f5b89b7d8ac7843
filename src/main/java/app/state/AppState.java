/*
 * Declares the session-wide state the banking screens share: the signed-in user and session,
 * access tokens, accounts and their groupings, payments and scheduled payments, bill categories,
 * per-account transactions, style-guide cells, and loading, refresh and permission flags. Most
 * lookups are declared nullable, so callers must handle a missing result. Dates come back as
 * java.util.Date, Joda DateTime, LocalDate or LocalDateTime depending on the member.
 */
package app.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import accounts.model.AccountKey;
import app.balances.model.AccountBalances;
import accounts.model.store.AccountList;
import app.payments.model2.BillPaymentResource;
import app.payments.model3.KeyValuePair;
import app.statements.model.AccountGroups;
import app.offset.model.OffsetAccountSummary;

import java.util.Date;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public interface AppState
{
    @NonNull
    Date getLatestPaymentDate();

    int getFxRateTimeToLive();

    void addPayment(@NonNull BasePayment payment);

    boolean isSessionLoaded();

    @Nullable
    Account getAccountAt(int position);

    void setSelectedId(@Nullable String selectedId);

    /** Keeps the reference of the last transfer the session made. */
    void setLastTransferReference(@Nullable String reference);

    @NonNull
    Date getLastUpdated();

    /**
     * Takes a varargs list of permissions, so a call with none passes an empty array; how that
     * case is answered is up to the implementation.
     */
    @Nullable
    AccountList getResourceAuthorisation(Resource.Permission... permissions);

    @Nullable
    KeyValuePair getSelectedItem();

    int getItemCount();

    void setFilter(@NonNull AccountGroups group);

    @Nullable
    AccountList getPendingRequest();

    /**
     * Keyed by AccessToken version and nullable, so holding a token of one version says nothing
     * about another version.
     */
    @Nullable
    AccessToken getAccessToken(@NonNull AccessToken.AccessTokenVersion version);

    @Nullable
    String getUserId();

    @Nullable
    List<KeyValuePair> getPaymentFrequencies();

    @Nullable
    BillPaymentResource getCategoryItemAt(int position);

    boolean isAuthenticated();

    int getAuthorisationCount(@NonNull PaymentAuthorisationType type);

    @Nullable
    Account getAccountByName(@NonNull String name);

    @Nullable
    List<BasePayment> getPayments();

    void setPaymentItems(@NonNull List<AccountBalances> payments);

    boolean canUsePinTouchLogin();

    void reloadPayments();

    @Nullable
    List<Account> getSelectedAccounts();

    @Nullable
    List<BasePayment> getScheduledPayments();

    void setPaymentFrequencies(@NonNull List<KeyValuePair> frequencies);

    /**
     * This and findAccountByPayment both map a payment to its account with the same signature; the
     * interface does not say how they differ.
     */
    @Nullable
    Account getAccountForPayment(@NonNull BasePayment payment);

    void clearAll();

    boolean hasPendingAccounts();

    boolean isDirty();

    void setLoading(boolean loading);

    /**
     * Transactions are stored per account id through setTransactions and read back here. The
     * result is nullable, so an id that was never set can yield null.
     */
    @Nullable
    List<Transaction> getTransactionsFor(@NonNull String accountId);

    boolean isExpanded();

    boolean isRefreshing();

    void reset();

    boolean isKnownAccount(@NonNull String accountId);

    boolean isChecked();

    /** Clears the flag clearSelection sets, once a screen has acted on it. */
    void clearInvalidated();

    void clearSelection();

    void setBusy(boolean busy);

    @Nullable
    OffsetAccountSummary getStatusFor(@NonNull String productNumber);

    void save();

    @Nullable
    AccountKey getAnalytics();

    void setStartDate(@Nullable LocalDate startDate);

    boolean isActive();

    /**
     * Accepts null while getSessionId is declared NonNull, so an implementation must still supply
     * a non-null value after null is set.
     */
    void setSessionId(@Nullable String sessionId);

    void setCategories(@NonNull List<BillPaymentResource> categories);

    boolean isOffline();

    /**
     * Accepts null, unlike setPayments, so getScheduledPayments may return null afterwards.
     */
    void setScheduledPayments(@Nullable List<BasePayment> scheduledPayments);

    boolean isSelected();

    boolean isEnabled();

    void setTransactions(@NonNull String accountId, @NonNull List<Transaction> transactions);

    boolean canCreateTransfers();

    void setPayments(@NonNull List<BasePayment> payments);

    boolean canCreateTaxPayments();

    boolean isReady();

    boolean isSessionActive();

    void setAccessToken(@NonNull AccessToken accessToken);

    @Nullable
    AccountGroups getFilter();

    @Nullable
    Account findAccountByPayment(@NonNull BasePayment payment);

    @Nullable
    Account getAccountById(@NonNull String id);

    @Nullable
    List<BillPaymentResource> getCategories();

    @Nullable
    BillPaymentResource getCategoryAt(int position);

    /**
     * A separate method from isSessionLoaded; the interface does not force it to be that method's
     * negation.
     */
    boolean isSessionNotLoaded();

    boolean isRetryable();

    @Nullable
    String getSelectedId();

    boolean hasPaymentFrequencies();

    void finishLoading();

    void clearCache();

    /**
     * Declared NonNull while getUserId is nullable, so a user name is expected even when no id is
     * known.
     */
    @NonNull
    String getUserName();

    void refresh();

    @Nullable
    BasePayment findPayment(@NonNull String paymentId);

    /**
     * Takes a Joda LocalDateTime, which carries no time zone.
     */
    void setLastSync(@NonNull LocalDateTime now);

    void setCells(@NonNull List<SGCellModel> cells);

    @Nullable
    List<SGCellModel> getCells();

    @NonNull
    String getAccountName();

    @NonNull
    String getSessionId();

    /**
     * Returns a Joda DateTime, while getLatestPaymentDate and getLastUpdated return java.util.Date, so
     * convert before comparing.
     */
    @NonNull
    DateTime getLastRefresh();
}
