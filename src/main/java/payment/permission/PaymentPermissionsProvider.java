/*
 * Keeps the per-logon payment cache and answers permission queries. finishLoading creates a new
 * session, AccountSession and CacheState; reloadPayments marks the session ready and posts a
 * VisibilityEvent; refresh tears all of it down and posts again. The cache readers return data
 * only while isSessionLoaded holds between those calls. Most boolean queries delegate to
 * hasPermissions, while cache readers and writers copy the cache field to a local and lock on that
 * CacheState. Authorisation records arrive through onPaymentAuthorisedEvent and accumulate until
 * the next finishLoading or refresh.
 */
package payment.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.session.SessionState;
import app.payments.PaymentConstants;
import app.payments.events.VisibilityEvent;
import app.payments.events.handler.EventHandler;
import app.payments.model2.PaymentRecord;
import app.payments.model4.DisplayablePayment;
import app.zallenix.taxtype.model.TaxTypeData;
import app.session.summary.SessionSummary;
import app.logon.otp.view.TimeoutListener;
import app.style.UiUtils;
import accounts.model.AccountSession;
import analytics.tracking.LogSink;
import app.timer.control.Stopwatch;
import session.store.SessionStore;
import time.clock.api.TimeSource;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;

public class PaymentPermissionsProvider extends SessionStore implements EventHandler.Marker, SessionState {
    /**
     * Its elapsedRealtime reading stamps each new CacheState in finishLoading; the same object is
     * also handed to the superclass.
     */
    public final TimeSource paymentRepository;
    /**
     * Cleared by refresh after the session and cache are dropped.
     */
    public final Stopwatch store;
    /**
     * Replaced wholesale by finishLoading and set to null by refresh. Methods copy it into a local
     * first, so the null check, hasAccountInfo and the synchronized block all act on one object
     * even if the field is reassigned meanwhile.
     */
    public CacheState cache;
    /** Logons since the app started; finishLoading counts each one. */
    public int sessionCount;

    public PaymentPermissionsProvider(@NonNull Context context, @NonNull LogSink logSink,
        @NonNull EventHandler eventBus, @NonNull TimeoutListener resources, @NonNull Stopwatch store,
        @NonNull TimeSource paymentRepository) {
        super(context, logSink, eventBus, resources, paymentRepository);
        this.store = store;
        this.paymentRepository = paymentRepository;
        // Registers during construction, before any session or cache exists; until finishLoading
        // creates a cache, onPaymentAuthorisedEvent drops what it receives.
        eventBus.addListener(this);
    }

    /**
     * Holds one logon's cached data. Every access from the outer class locks on the CacheState
     * instance itself.
     */
    public static final class CacheState {
        public final ArrayList<SessionSummary.Record> paymentAuthorisations =
            new ArrayList<SessionSummary.Record>();
        /**
         * Stays null until setPendingTasks runs on a loaded session.
         */
        public List<PaymentRecord> scheduledPayments;
        public TaxTypeData accountInfo; // Currently selected account
        /**
         * Fixed at construction, so getLastSyncTime reports when finishLoading created this cache,
         * not when data in it last changed.
         */
        public final long lastUpdated;

        public CacheState(long nowMillis) {
            lastUpdated = nowMillis;
        }

        /**
         * Synchronized on the same monitor the outer class locks, so it sees accountInfo as last
         * written by setSelectedAccount.
         */
        public synchronized boolean hasAccountInfo() {
            return accountInfo != null;
        }
    }

    @Nullable
    @Override
    public List<PaymentRecord> getPendingTasks() {
        // Returns null when no session is loaded; otherwise it returns cloneViaSerialization's
        // result for scheduledPayments rather than the cached list itself.
        final CacheState cache = this.cache;
        if (isSessionLoaded() && cache != null) {
            synchronized (cache){
                return UiUtils.cloneViaSerialization(cache.scheduledPayments);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public DisplayablePayment getAccountByNumber(@NonNull String _accountNumber) {
        // Lookup is the superclass findPayment; a non-null result of another type would throw
        // ClassCastException at this cast.
        return (DisplayablePayment) findPayment(_accountNumber);
    }

    @Override
    public boolean isCreditAvailable() {
        // Returns whatever hasPermissions gives for USER_PERMISSION_BILLPAYMENT_AUTH. Like the
        // other permission queries here, it does not check isSessionLoaded itself.
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_AUTH);
    }

    @Override
    public boolean hasLinkedAccounts() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_TAX_PAYMENT_AUTH);
    }

    @Override
    public boolean hasNotifications() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_SAME_DAY_PAYMENT_AUTH);
    }

    @Override
    public boolean isTermsAccepted() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_VIEW_PAYMENT_LIST);
    }

    @Override
    public boolean canAuthorisePayments() {
        // Passes the AUTH_PERMISSIONS value rather than a single UserPermission constant.
        return hasPermissions(Resource.AUTH_PERMISSIONS);
    }

    @Override
    public boolean canMakePayments() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_TT_CREATE);
    }

    @Override
    public boolean canCreateTaxPayments() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_TAX_PAYMENT_CREATE);
    }

    @Override
    public ArrayList<SessionSummary.Record> getRecentItems() {
        final CacheState cache = this.cache;
        if (isSessionLoaded() && cache != null) {
            synchronized (cache){
                return UiUtils.cloneViaSerialization(cache.paymentAuthorisations);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public List<Date> getTransactionDates(@NonNull String _accountNumber) {
        final CacheState cache = this.cache;
        // The lookup goes through the selected account's taxEndPeriodDates, so the result depends
        // on which TaxTypeData setSelectedAccount last stored.
        if (isSessionLoaded() && cache != null && cache.hasAccountInfo()) {
            synchronized (cache) {
                return UiUtils.cloneViaSerialization(cache.accountInfo.taxEndPeriodDates.get(
                    _accountNumber));
            }
        }

        return null;
    }

    @Override
    public boolean isVerified() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_DELETE);
    }

    @Override
    public long getLastSyncTime() {
        // Returns 0 when unloaded; otherwise it returns the elapsedRealtime value captured when
        // finishLoading built this cache.
        final CacheState cache = this.cache;
        if (isSessionLoaded() && cache != null) {
            synchronized (cache) {
                return cache.lastUpdated;
            }
        }
        return 0;
    }

    @Nullable
    @Override
    public TaxTypeData getSelectedAccount() {
        final CacheState cache = this.cache;
        if (isSessionLoaded() && cache != null && cache.hasAccountInfo()) {
            synchronized (cache) {
                return UiUtils.cloneViaSerialization(cache.accountInfo);
            }
        }
        return null;
    }

    /**
     * Unlike the other writers, this one has no isSessionLoaded guard.
     */
    @Override
    public void setSelectedAccount(@NonNull TaxTypeData _taxTypeData) {
        final CacheState cache = this.cache;
        if (cache == null) {
            return;
        }
        synchronized (cache) {
            // Stores cloneViaSerialization's result in place of the caller's object.
            cache.accountInfo = UiUtils.cloneViaSerialization(_taxTypeData);
        }
    }

    @Override
    public boolean isOnboardingComplete() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_AUTH);
    }

    @Override
    public boolean isDeviceRegistered() {
        final CacheState cache = this.cache;
        if (isSessionLoaded() && cache != null) {
            synchronized (cache) {
                // True only when onPaymentAuthorisedEvent has added at least one record since the
                // current cache was created.
                if (cache.paymentAuthorisations.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean canManagePayees() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_VIEW);
    }

    @Override
    public boolean isReady() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_CREATE);
    }

    @Override
    public boolean isActive() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_BILL_PAYEES_EDIT);
    }

    @Override
    public boolean isRegistered() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_DC_OOP_AUTH);
    }

    @Override
    public boolean isSessionExpired() {
        final CacheState cache = this.cache;
        // True exactly when the session is loaded and setSelectedAccount has stored account info
        // on the current cache.
        return isSessionLoaded() && cache != null && cache.hasAccountInfo();
    }

    @Override
    public boolean isAuthenticated() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_BILLPAYMENT_CREATE);
    }

    @Override
    public boolean isAccountLocked() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_AP_AUTH);
    }

    @Override
    public boolean isTokenValid() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_VIEW_ONLINE_STATEMENTS);
    }

    @Override
    public boolean isBiometricEnabled() {
        // Short-circuits, so AccountSession.current is dereferenced only after isSessionLoaded has
        // found it non-null.
        return isSessionLoaded() && AccountSession.current.biometricEnabled;
    }

    @Override
    public boolean canCreateTransfers() {
        // Passes two permission constants to hasPermissions in one call.
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_TRANSFER_CREATE, Resource.UserPermission.USER_PERMISSION_INTERNATIONAL_FOREIGN_CURRENCY_ACCOUNT_TRANSFER_CREATE);
    }

    @Override
    public boolean isOverdraftAllowed() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_VIEW_TAX_CERTIFICATES);
    }

    @Override
    public boolean isOffline() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_DC_OOP_CREATE);
    }

    @Override
    public boolean isOffline2() {
        return hasPermissions(Resource.UserPermission.USER_PERMISSION_TRANSFER_AUTH);
    }

    @Override
    public boolean isSessionLoaded() {
        final boolean loading;

        // This is the same lock that refresh and finishLoading hold while swapping session and
        // AccountSession, so the three checks see one consistent set.
        synchronized (this) {
            loading = AccountSession.current != null && session != null && session.ready;
        }

        // Also requires a cache. After refresh, which nulls both cache and session, this returns
        // false.
        return loading && cache != null;
    }

    /**
     * The posted event carries isSessionLoaded() as evaluated after ready is set, so it can still be
     * false if no cache or AccountSession exists.
     */
    @Override
    public void reloadPayments() {
        final SessionData session = this.session;
        if (session != null) {
            session.ready = true;
        }

        eventBus.post(new VisibilityEvent(isSessionLoaded()));
    }

    @Override
    public void setPendingTasks(@NonNull List<PaymentRecord> _paymentRecords) {
        final CacheState cache = this.cache;
        if (isSessionLoaded() && cache != null) {
            synchronized (cache) {
                cache.scheduledPayments = UiUtils.cloneViaSerialization(_paymentRecords);
            }
        }
    }

    @Override
    public void refresh() {
        // Holding this lock for the whole method makes the posted VisibilityEvent carry false:
        // session was just set to null, and finishLoading cannot run until the lock is released.
        synchronized (this) {
            synchronized (this) {
                if (AccountSession.current != null) {
                    AccountSession.clear();
                }
                cache = null;
                session = null;
            }
            store.clear();
            cache = null;

            eventBus.post(new VisibilityEvent(isSessionLoaded()));
        }
    }

    @Override
    public int getAuthorisationCount(@NonNull PaymentAuthorisationType _paymentAuthorisationType) {
        Integer count = null;

        // Returns 0 before any AccountSession exists, without checking isSessionLoaded.
        final AccountSession sessionData = AccountSession.current;
        if (sessionData == null) {
            return 0;
        }

        // Authorisation counts are keyed by payment type code, selected by the type's position
        switch (_paymentAuthorisationType.ordinal()) {
            // Example: a type with ordinal 2 reads the "BPAY" entry. Ordinals above 5 match no
            // case and leave count null.
            case 0:
                count = sessionData.authorisationCounts.get("TSFR");
                break;
            case 1:
                count = sessionData.authorisationCounts.get("FCAT");
                break;
            case 2:
                count = sessionData.authorisationCounts.get("BPAY");
                break;
            case 3:
                count = sessionData.authorisationCounts.get("CLRF");
                break;
            case 4:
                count = sessionData.authorisationCounts.get("TAXP");
                break;
            case 5:
                count = sessionData.authorisationCounts.get("SDCP");
                break;
        }

        // A missing key also leaves count null, which maps to 0 instead of failing on unboxing.
        return count != null ? count : 0;
    }

    @Override
    public int getFxRateTimeToLive() {
        if (isSessionLoaded()) {
            final int ttl = AccountSession.current.index;
            // Zero or negative values are only logged, then returned unchanged, so a returned 0
            // looks the same to callers as no loaded session.
            if (ttl <= 0) {
                UiUtils.logError("fxRateTimeToLive", "Failed to find valid fxRateTimeToLive: " + ttl);
            }
            return ttl;
        }
        return 0;
    }

    @Subscribe
    public void onPaymentAuthorisedEvent(@NonNull final SessionSummary _event) {
        //add to session store
        final CacheState cache = this.cache;
        // Needs only a cache, not isSessionLoaded, so records that arrive after finishLoading but
        // before reloadPayments are kept. Before finishLoading or after refresh, they are dropped.
        if (cache != null) {
            final SessionSummary.Record record = _event.record;

            synchronized (cache) {
                // Adds the event's record as is, one entry per event, so a repeated event adds a
                // repeated entry.
                cache.paymentAuthorisations.add(record);
            }
        }
    }

    /**
     * Replaces session, AccountSession and cache in that order under this lock. isSessionLoaded still
     * needs session.ready, which reloadPayments sets.
     */
    @Override
    public void finishLoading() {
        synchronized (this) {
            synchronized (this) {
                // Builds the new SessionData from the PaymentFrequency_DoNotRepeat string
                // resource.
                session = new SessionData(context.getString(R.string.PaymentFrequency_DoNotRepeat));
            }

            // Any previous AccountSession is cleared before a new PaymentConstants object is
            // installed as the current one.
            AccountSession.clear();
            AccountSession.current = new PaymentConstants();

            // The new cache drops earlier authorisations, scheduled payments and account info; its
            // lastUpdated is the current elapsedRealtime.
            cache = new CacheState(paymentRepository.elapsedRealtime());
            // Never reset by refresh, so a second logon after a refresh makes this 2.
            sessionCount++;
        }
    }

    @Override
    public boolean isFirstSession() {
        // Example: after one finishLoading and a reloadPayments, this is true. After refresh,
        // another finishLoading and reloadPayments, sessionCount is 2 and it is false.
        return isSessionLoaded() && sessionCount == 1;
    }
}
