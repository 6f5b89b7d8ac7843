/*
 * Holds one signed-in session's state behind the AppState interface. The state is split between
 * the static AccountSession.current, which holds accounts, permissions, names, the server date and
 * a key, and a per-store SessionData object, which holds payments, cached transactions, tokens,
 * categories and flags. Most methods first call isSessionLoaded, which subclasses supply. When it
 * returns false they give back null, false, an empty string or -1, and writes are skipped. Most
 * SessionData list reads and writes synchronize on the SessionData instance, and payment and
 * category lists pass through UiUtils.cloneViaSerialization in both directions. setPaymentItems
 * links the parts: it writes balances onto accounts, clears cached state and posts events on the
 * EventHandler.
 */
package session.store;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import accounts.model.AccountKey;
import accounts.model.AccountSession;
import accounts.model.store.AccountEntry;
import accounts.model.store.AccountEntryList;
import accounts.model.store.AccountList;
import app.balances.model.AccountBalances;
import app.banking.server.query.TokenCache;
import app.logon.otp.view.TimeoutListener;
import app.offset.model.OffsetAccountSummary;
import app.payments.events.EmptyEvent;
import app.payments.events.EventUtils;
import app.payments.events.handler.EventHandler;
import app.payments.model2.BillPaymentResource;
import app.payments.model3.KeyValuePair;
import app.state.AppState;
import app.statements.model.AccountGroups;
import app.style.UiUtils;
import analytics.tracking.LogSink;
import time.clock.api.TimeSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Provides access to the current session state.
 *
 */
public abstract class SessionStore implements AppState
{
    /**
     * Used only for the localized not-available text in setPaymentItems.
     */
    @NonNull
    public final Context context;
    /**
     * Receives an EmptyEvent from clearAll and an EventUtils event from setPaymentItems.
     */
    public final EventHandler eventBus;
    public final TimeoutListener settings;
    /**
     * Supplies the date for getLastUpdated when no session is loaded.
     */
    public final TimeSource serverClock;
    public final LogSink logger;
    /**
     * Independent of session loading: it keeps its value across session changes until
     * clearInvalidated runs.
     */
    public boolean invalidated = false;
    /**
     * Methods dereference this after isSessionLoaded returns true, so a subclass must only report
     * loaded while this is non-null.
     */
    public SessionData session;

    public SessionStore(@NonNull final Context context, @NonNull final LogSink logger, @NonNull final EventHandler bus, @NonNull final TimeoutListener settings,
                        @NonNull final TimeSource clock)
    {
        // The constructor leaves session null; a subclass assigns it.
        this.context = context;
        this.eventBus = bus;
        this.logger = logger;
        this.settings = settings;
        this.serverClock = clock;
    }

    @Override
    public boolean isChecked()
    {
        return this.invalidated;
    }

    @Override
    public boolean isSelected()
    {
        // True when an account entry whose label equals the given constant holds at least one
        // account with term loan balances; false otherwise or without a session.
        AccountEntryList list = null;
        if (isSessionLoaded())
        {
            list = AccountSession.current.entries;
        }
        if (list != null)
        {
            for (int f = 0; f < list.entries.size(); ++f)
            {
                // Reads the same entry list as the one fetched above, provided the loaded state
                // does not change during the loop.
                AccountEntry item = (isSessionLoaded() ? AccountSession.current.entries : null).entries.get(f);
                if (item.label.equals("TERMPIE"))
                {
                    for (Account account : item.accounts)
                    {
                        if (account.hasTermLoanBalances())
                        {
                            return true;
                        }
                    }
                }
            }
        }
        
        return false;
    }

    @Override
    public boolean isExpanded()
    {
        // Reads the flag that setBusy writes.
        if (isSessionLoaded())
        {
            return session.flagged;
        }
        
        return false;
    }

    @Nullable
    @Override
    public List<KeyValuePair> getPaymentFrequencies()
    {
        if (isSessionLoaded())
        {
            // Returns the stored alerts list itself, not a serialized copy, so callers share it
            // with getSelectedItem and hasPaymentFrequencies.
            synchronized(this.session)
            {
                return this.session.alerts;                
            }
        }
        
        return null;
    }

    @NonNull
    @Override
    public String getAccountName()
    {
        // The empty-string fallback keeps the NonNull contract both when no session is loaded and
        // when the name is null.
        return isSessionLoaded() && AccountSession.current.name != null ? AccountSession.current.name : "";
    }

    @NonNull
    @Override
    public String getUserId()
    {
        return isSessionLoaded() && AccountSession.current.owner != null ? AccountSession.current.owner : "";
    }

    @NonNull
    @Override
    public String getUserName()
    {
        return isSessionLoaded() && AccountSession.current.label != null ? AccountSession.current.label : "";
    }

    @Nullable
    @Override
    public String getSessionId()
    {
        String result = null;
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // Returns customerId, written by setSelectedId. setSessionId writes customerName
                // instead, which getSelectedId reads back.
                result = this.session.customerId;
            }
        }
        
        return result;
    }

    @NonNull
    @Override
    public DateTime getLastRefresh()
    {
        // Uses the server clock whenever getLastUpdated has no session date.
        return new DateTime(getLastUpdated());
    }

    @Override
    public int getItemCount()
    {
        // Whole days from the last-updated date to expiryDate. For example, an expiry ten days
        // later gives 10. An earlier expiry gives a negative count, so an expiry one day earlier
        // also gives -1.
        int count = -1;
        if(isSessionLoaded() && (isSessionLoaded() ? this.session.expiryDate : null) != null) 
        {
            LocalDate date = isSessionLoaded() ? this.session.expiryDate : null;
            Days days = Days.daysBetween(new DateTime(getLastUpdated()).toLocalDate(), date);
            count = days.getDays();
        }

        return count;
    }

    @Override
    public void setStartDate(@Nullable final LocalDate date)
    {
        // Writes the expiryDate that getItemCount reads; null clears it, making getItemCount
        // return -1.
        if (isSessionLoaded())
        {
            this.session.expiryDate = date;
        }
    }

    @Override
    public void setLoading(boolean state)
    {
        if (isSessionLoaded())
        {
            // Written without the SessionData lock, like the other boolean flags; isRetryable
            // reads it.
            this.session.locked = state;
        }
    }

    @Override
    public boolean isSessionNotLoaded()
    {
        return !isSessionLoaded();
    }

    @Nullable
    @Override
    public List<SGCellModel> getCells()
    {
        List<SGCellModel> list = null;
        if (isSessionLoaded())
        {
            list = this.session.cells;
        }
        
        return list;
    }

    @Override
    public void setCells(@NonNull final List<SGCellModel> models)
    {
        if (isSessionLoaded())
        {
            // Stores the given list reference as is; getCells returns that same reference.
            this.session.cells = models;
        }
    }

    @Override
    public void setPaymentFrequencies(@NonNull final List<KeyValuePair> items)
    {
        // Replaces the alerts list. Passing null would make hasPaymentFrequencies and
        // getSelectedItem throw, which the NonNull parameter rules out.
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized(data)
            {
                this.session.alerts = items;             
            }            
        }
    }

    @Override
    public void reset()
    {
        // Drops both payment lists, each under its own lock acquisition. Afterwards isDirty and
        // isEnabled return false until setPayments or setScheduledPayments store a list again.
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                this.session.scheduledPayments = null;
            }

            data = this.session;
            synchronized (data)
            {
                this.session.pendingPayments = null;
            }
        }
    }

    @Override
    public boolean hasPaymentFrequencies()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized(data)
            {
                // alerts starts as an empty list, so this is false until a non-empty list is set.
                return !this.session.alerts.isEmpty();                
            }
        }
        
        return false;
    }

    @Override
    public void setBusy(boolean state)
    {
        if (isSessionLoaded())
        {
            this.session.flagged = state;
        }
    }

    // Overridden by concrete session stores.
    @Override
    public boolean isSessionLoaded()
    {
        // The base body throws a NullPointerException, so a concrete store must override it before
        // any other method here is called.
        throw null;
    }

    @Override
    public boolean isSessionActive()
    {
        // Unlike the other checks this ignores isSessionLoaded and only requires both
        // AccountSession.current and this.session to be set.
        return AccountSession.current != null && this.session != null;
    }

    @Override
    public boolean isRetryable()
    {
        // Reads the locked flag written by setLoading.
        if (isSessionLoaded())
        {
            return this.session.locked;
        }
        
        return false;
    }

    @Override
    public void setTransactions(@NonNull final String account, @NonNull final List<Transaction> transactions)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized(data)
            {
                // Replaces any list already cached for that account key, storing the reference as
                // given. clearAll empties the whole map; getTransactionsFor and isKnownAccount
                // read it.
                this.session.transactionsByAccount.put(account, transactions);                
            }            
        }
    }

    @Nullable
    @Override
    public List<BillPaymentResource> getCategories()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // Returns null until setCategories has stored a list; isRefreshing tests the same
                // field.
                return UiUtils.cloneViaSerialization(this.session.accountGroups);                
            }            
        }
        
        return null;
    }

    @Override
    public void setCategories(@NonNull final List<BillPaymentResource> items)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                this.session.accountGroups = UiUtils.cloneViaSerialization(items);                
            }            
        }
    }

    @Nullable
    @Override
    public AccountGroups getFilter()
    {
        if (isSessionLoaded())
        {
            return this.session.userSettings;
        }
        
        return null;
    }

    @Override
    public void setFilter(@NonNull final AccountGroups settings)
    {
        if (isSessionLoaded())
        {
            // Stored and read without the SessionData lock.
            this.session.userSettings = settings;
        }
    }

    @Nullable
    @Override
    public KeyValuePair getSelectedItem()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                List<KeyValuePair> alerts = this.session.alerts;
                // With no alerts, falls back to a pair with an empty key and the session id as
                // value. For example, sessionId "s1" gives ("", "s1"); otherwise the first alert
                // is returned.
                return alerts.isEmpty() ? new KeyValuePair("", this.session.sessionId) : alerts.get(0);                
            }            
        }
        
        return null;
    }
        
    @Override
    public boolean isDirty()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // The field tested here is the one setPayments writes and getPayments reads. The
                // similarly named setScheduledPayments and getScheduledPayments use
                // pendingPayments instead.
                return this.session.scheduledPayments != null;                
            }
        }
        
        return false;
    }

    @Override
    public boolean isRefreshing()
    {

        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // True once setCategories has stored a list; reset does not clear it.
                return this.session.accountGroups != null;                
            }
        }

        return false;
    }

    @Override
    public boolean canUsePinTouchLogin()
    {
        // Requires every permission in the array. With a single entry that is just that one
        // permission, unlike hasPermissions, which needs any.
        final Resource.Permission[] permissions = new Resource.Permission[] {Resource.UserPermission.USER_PERMISSION_MOBILE_PIN_TOUCH_LOGIN};
        
        return isSessionLoaded() ? AccountSession.current.containsAllPermissions(permissions) : false;
    }

    @Override
    public boolean isEnabled()
    {
        if (isSessionLoaded())
        {
            boolean hasPayments;
            SessionData data = this.session;
            synchronized (data)
            {
                // The flag is read under the lock and acted on after the lock is released.
                // pendingPayments is written by setScheduledPayments.
                hasPayments = this.session.pendingPayments != null;                
            }
            
            if(hasPayments)
            {
                return true;
            }
        }

        return false;
    }

    @Nullable
    @Override
    public List<Account> getSelectedAccounts()
    {
        if (isSessionLoaded())
        {
            // Uses the account list of AccountSession.current; a null list gives null.
            AccountList accounts = getPendingRequest();
            if (accounts != null)
            {
                return UiUtils.cloneViaSerialization(accounts.accounts);
            }
        }

        return null;
    }

    @Override
    public void setPaymentItems(@NonNull final List<AccountBalances> items)
    {
        if (isSessionLoaded())
        {
            // Entries whose accountId matches no account, or whose account does not allow
            // balances, are skipped. Accounts are updated in place, outside the SessionData lock.
            for (AccountBalances item : items)
            {
                final Account account = getAccountById(item.accountId);

                if (account != null)
                {
                    if(account.allowsBalances())
                    {
                        // Any one of these conditions makes both balances unavailable. For
                        // example, a missing current amount hides an available amount that is
                        // present.
                        if(!item.accountBalancesAvailable || item.available == null || item.current == null)
                        {
                            final Money notAvailable = new Money(Currency.baseCurrency, context.getString(R.string.Money_NotAvailable));

                            // Hidden-balance accounts keep their available balance untouched; the
                            // ledger balance is still written.
                            if(!account.balanceHidden) 
                            {
                                account.availableBalance = notAvailable;
                            }

                            account.ledgerBalance = notAvailable;
                        }
                        else
                        {
                            Money cleared = new Money(item.available);

                            if(!account.balanceHidden) 
                            {
                                account.availableBalance = cleared;
                            }

                            account.ledgerBalance = new Money(item.current);
                        }

                        // Applies to credit cards whether or not their balances were available.
                        if(account.isCreditCard())
                        {
                            account.isAvailable = false;
                        }
                    }                    
                }
            }
            
            // Balances are written onto the account objects first. Then both payment lists are
            // dropped, cached transactions are cleared and an EmptyEvent is posted, clearCache
            // runs, and last the screens that show the accounts are told their balances changed.
            reset();
            clearAll();
            clearCache();
            this.eventBus.onEventCompleted(new EventUtils());
        }
    }

    @Nullable
    @Override
    public List<BasePayment> getScheduledPayments()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // Reads pendingPayments, which setScheduledPayments writes and reset clears.
                return UiUtils.cloneViaSerialization(this.session.pendingPayments);                
            }            
        }
        
        return null;
    }

    @Nullable
    @Override
    public List<BasePayment> getPayments()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // Reads scheduledPayments, which setPayments and addPayment write.
                return UiUtils.cloneViaSerialization(this.session.scheduledPayments);                
            }            
        }
        
        return null;
    }

    @Override
    public void setScheduledPayments(@NonNull final List<BasePayment> items)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                this.session.pendingPayments = UiUtils.cloneViaSerialization(items);                
            }            
        }
    }

    @Override
    public void setPayments(@Nullable final List<BasePayment> items)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                this.session.scheduledPayments = UiUtils.cloneViaSerialization(items);                
            }            
        }
    }

    @Override
    public boolean hasPendingAccounts()
    {
        // Returns false whether or not a session is loaded.
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
            }
        }
        
        return false;
    }

    @Nullable
    @Override
    public Account getAccountForPayment(@NonNull final BasePayment payment)
    {
        // Passes the payment's sequenceNumber as the position and no id to findAccount.
        return findAccount(payment.sequenceNumber, null);
    }

    @Override
    public void addPayment(@NonNull final BasePayment payment)
    {
        // Updates an existing payment only; a nickname found in neither list leaves both lists
        // unchanged. Stored payments must have non-null nicknames, since equals is called on them.
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                final BasePayment newPayment = UiUtils.cloneViaSerialization(payment);
                int index = -1;
                if (this.session.scheduledPayments != null)
                {
                    // scheduledPayments is searched first, so a nickname present in both lists
                    // updates only the scheduledPayments entry, matching findPayment's search
                    // order.
                    for (int z = 0; z < this.session.scheduledPayments.size(); ++z)
                    {
                        if (this.session.scheduledPayments.get(z).nickname.equals(newPayment.nickname))
                        {
                            index = z;
                            break;
                        }
                    }
                }

                if (index > -1)
                {
                    this.session.scheduledPayments.set(index, newPayment);
                }
                else
                {
                    index = -1;
                    if (this.session.pendingPayments != null)
                    {
                        for (int z = 0; z < this.session.pendingPayments.size(); ++z)
                        {
                            if (this.session.pendingPayments.get(z).nickname.equals(newPayment.nickname))
                            {
                                index = z;
                                break;
                            }
                        }
                    }
                    if (index > -1)
                    {
                        this.session.pendingPayments.set(index, newPayment);
                    }
                    else
                    {
                        data.getClass().getSimpleName();
                    }
                }                
            }           
        }
    }

    @Nullable
    @Override
    public Account findAccountByPayment(@NonNull final BasePayment payment)
    {
        // Uses paymentKey as the id, so lineNumber only matters when findAccount takes its
        // position branch.
        return findAccount(payment.lineNumber, payment.paymentKey);
    }

    @Override
    public void setSessionId(@Nullable String item)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // A null argument is stored as an empty string, so once a session is loaded
                // getSelectedId returns "" rather than null.
                this.session.customerName = item != null ? item : "";                
            }            
        }
    }

    @Override
    public void setSelectedId(@Nullable String item)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // A null argument is stored as an empty string, so getSessionId returns "" rather
                // than null.
                this.session.customerId = item != null ? item : "";
            }
        }
    }

    @Override
    public void setLastTransferReference(@Nullable String reference)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // Stored as given, null included.
                this.session.lastTransferReference = reference;
            }
        }
    }

    @Override
    public void clearAll()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // The map is final, so it is emptied rather than replaced. Any earlier
                // getTransactionsFor result still refers to its own list.
                this.session.transactionsByAccount.clear();                
            }
            
            // Posted after leaving the synchronized block, so event handlers run without this
            // thread holding the SessionData lock.
            this.eventBus.onEventCompleted(new EmptyEvent());
        }
    }

    @Override
    public void clearCache()
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                
            }
        }
    }

    @Override
    public void clearSelection()
    {
        // isChecked reports the flag; clearInvalidated sets it back to false.
        this.invalidated = true;
    }

    @Override
    public void clearInvalidated()
    {
        // Ends the state set by clearSelection; isChecked then returns false.
        this.invalidated = false;
    }
    
    @Override
    public void save()
    {
        if (isSessionLoaded())
        {
            // Afterwards getAnalytics returns null while the session stays loaded.
            AccountSession.current.key = null;
        }
    }

    @Nullable
    @Override
    public AccountKey getAnalytics()
    {
        // isSessionNotLoaded is the inverse of isSessionLoaded, so the key is returned only while a session is
        // loaded; save() sets it to null.
        if (isSessionNotLoaded())
        {
            return null;
        }
        else
        {
            return AccountSession.current.key;
        }
    }
    
    public final Account findAccount(final int account, final String id)
    {
        Account match = null;
        if (isSessionLoaded())
        {
            // A blank id selects the position lookup; otherwise the position is ignored. For
            // example, (3, "") calls getAccountAt(3), while (3, "X") calls getAccountById("X").
            match = StringUtil.isBlank(id) ? getAccountAt(account) : getAccountById(id);            
        }
        
        return match;
    }
    
    @Nullable
    @Override
    public String getSelectedId()
    {
        String result = null;
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // Reads customerName, the field setSessionId writes.
                result = this.session.customerName;
            }
        }
        
        return result;
    }

    @Nullable
    @Override
    public List<Transaction> getTransactionsFor(@NonNull final String accountId)
    {
        List<Transaction> transactions = null;
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // A blank id, an id never passed to setTransactions, or an id removed by clearAll
                // gives null. Otherwise the stored list itself is returned, not a copy.
                if (StringUtil.isBlank(accountId) || !this.session.transactionsByAccount.containsKey(accountId))
                {
                    data.getClass().getSimpleName();
                }
                else
                {
                    transactions = this.session.transactionsByAccount.get(accountId);
                }                
            }
            
        }

        return transactions;
    }

    @Nullable
    @Override
    public OffsetAccountSummary getStatusFor(@NonNull final String id)
    {
        // Returns null whether or not the account is found.
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            final Account account = getAccountById(id);
            synchronized (data)
            {
                if (account != null)
                {
                    account.hasKnownAccountCode();
                }
            }
            return null;
        }
        
        return null;
    }

    @NonNull
    @Override
    public Date getLatestPaymentDate()
    {
        // One year after the last-updated instant, less one day; time of day is kept. For example,
        // a 15th gives the 14th of the same month a year later.
        return new DateTime(getLastUpdated()).plusYears(1).minusDays(1).toDate();
    }

    @NonNull
    @Override
    public Date getLastUpdated()
    {
        Date when = null;
        if (isSessionLoaded())
        {
            // With a session loaded the session's own date is used. Otherwise the fallback below
            // logs a message and takes the server clock's current time.
            when = AccountSession.current.date;
        }
        else
        {
            UiUtils.logFormattedMessage(logger, "SessionProvider", "Attempting to get server date without a valid session");
            when = serverClock.now().toDate();
        }
        
        return when;
    }

    @Override
    public void setLastSync(@NonNull final LocalDateTime item)
    {
        if (isSessionLoaded())
        {
            Objects.requireNonNull(this.session);
        }
    }

    @Nullable
    @Override
    public BillPaymentResource getCategoryAt(final int position)
    {
        // Returns the first stored category whose permissionLevel equals the argument, not the
        // element at that list index. For levels [2, 5, 5] and argument 5, the second element
        // comes back. The stored object itself is returned, not a copy.
        if (isSessionLoaded())
        {
            BillPaymentResource resource = null;
            SessionData data = this.session;
            synchronized (data)
            {
                
                if (this.session.accountGroups != null)
                {
                    Iterator<BillPaymentResource> iterator = this.session.accountGroups.iterator();
                    BillPaymentResource p = null;
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            // Reached when no category matches; resource is still null here.
                            data.getClass().getSimpleName();
                            return resource;
                        }
                        p = iterator.next();
                    }
                    while(p.permissionLevel != position);
                    resource = p;
                    
                }
            }
            
            return resource;
            
        }
        
        return null;
    }

    @Nullable
    @Override
    public BillPaymentResource getCategoryItemAt(final int position)
    {
        // Same search as getCategoryAt, but matching on scheduledCount. For counts [0, 1] and
        // argument 1, the second element is returned; no match gives null.
        if (isSessionLoaded())
        {
            BillPaymentResource resource = null;
            SessionData data = this.session;
            synchronized (data)
            {
                
                if (this.session.accountGroups != null)
                {
                    Iterator<BillPaymentResource> iterator = this.session.accountGroups.iterator();
                    BillPaymentResource p = null;
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            data.getClass().getSimpleName();
                            return resource;
                        }
                        p = iterator.next();
                    }
                    while(p.scheduledCount != position);
                    resource = p;
                    
                }
            }
            
            return resource;
            
        }
        
        return null;
    }

    @Nullable
    @Override
    public Account getAccountById(@NonNull String accountId)
    {
        if (isSessionLoaded())
        {
            // Delegates the string lookup to AccountSession.current.getAccountByName;
            // setPaymentItems and findAccount rely on this.
            return AccountSession.current.getAccountByName(accountId);
        }

        return null;
    }

    @Nullable
    @Override
    public Account getAccountAt(int location)
    {
        if (isSessionLoaded())
        {
            // Delegates the int lookup to AccountSession.current.getAccountById.
            return AccountSession.current.getAccountById(location);
        }
        
        return null;
    }

    public final boolean hasPermissions(Resource.Permission... permissions)
    {
        if (isSessionLoaded())
        {
            // Any one listed permission is enough, unlike canUsePinTouchLogin.
            return AccountSession.current.containsAnyPermission(permissions);
        }
        
        return false;
    }

    @Nullable
    @Override
    public AccountList getResourceAuthorisation(Resource.Permission... permissions)
    {
        if (isSessionLoaded())
        {
            // Delegates to AccountSession.current.filterAccounts with the given permissions.
            return AccountSession.current.filterAccounts(permissions);
        }
        
        return null;
    }

    @Nullable
    @Override
    public AccountList getPendingRequest()
    {
        if (isSessionLoaded())
        {
            // Returns the live list; getSelectedAccounts is the variant that passes it through
            // cloneViaSerialization.
            return AccountSession.current.accounts;
        }

        return null;
    }

    @Nullable
    @Override
    public Account getAccountByName(@NonNull final String name)
    {
        if (isSessionLoaded())
        {
            // Linear scan returning the first account whose nickname equals the argument. Because
            // equals is called on the argument, accounts with null nicknames are passed over.
            AccountList accounts = AccountSession.current.accounts;
            if (accounts != null)
            {
                for (Account account : accounts)
                {
                    if (name.equals(account.nickname))
                    {
                        return account;
                    }
                }
            }
        }
        
        return null;
    }

    @Override
    public boolean isKnownAccount(@NonNull final String id)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // True only for ids that have transactions cached through setTransactions. Blank
                // ids, and any id after clearAll, give false.
                if (StringUtil.isBlank(id))
                {
                    data.getClass().getSimpleName();
                }
                else
                {
                    return this.session.transactionsByAccount.containsKey(id);
                }               
            }
        }

        return false;
    }

    @Nullable
    @Override
    public BasePayment findPayment(@NonNull String paymentId)
    {
        if (isSessionLoaded())
        {
            SessionData data = this.session;
            synchronized (data)
            {
                // scheduledPayments is searched before pendingPayments, so for a duplicate
                // nickname the scheduledPayments entry wins.
                if (this.session.scheduledPayments != null)
                {
                    for (BasePayment payment : this.session.scheduledPayments)
                    {
                        if (payment.nickname.equals(paymentId))
                        {
                            return UiUtils.cloneViaSerialization(payment);
                        }
                    }
                }
                
                if (this.session.pendingPayments != null)
                {
                    for (BasePayment payment : this.session.pendingPayments)
                    {
                        if (payment.nickname.equals(paymentId))
                        {
                            return UiUtils.cloneViaSerialization(payment);
                        }
                    }
                }

                data.getClass().getSimpleName();
            }
        }
        
        return null;
    }

    /* Access Token Security Methods */
    
    @Nullable
    @Override
    public AccessToken getAccessToken(@NonNull AccessToken.AccessTokenVersion accessToken)
    {
        // Unlike the payment lists, the token list is accessed without synchronizing on
        // SessionData. requireNonNull throws if tokens was set to null; the SessionData
        // constructor creates one.
        if (isSessionLoaded())
        {
            TokenCache tokens = this.session.tokens;
            AccessToken item = null;
            
            Objects.requireNonNull(tokens);

            for (AccessToken token : tokens.tokens)
            {
                // Returns the first token with the requested version, as passed through
                // cloneSerializable; with no match, item stays null.
                if (token.version == accessToken)
                {
                    item = token;
                    break;
                }
            }

            return UiUtils.cloneSerializable(item);
        }
    
        return null;
    }

    @Override
    public void setAccessToken(@NonNull final AccessToken token)
    {
        if (isSessionLoaded())
        {
            TokenCache tokens = this.session.tokens;
            // Keeps at most one token per version: the first entry of the same version is replaced
            // in place, otherwise the token is appended. For example, with versions [a, b] stored,
            // setting b replaces index 1, while a third version extends the list to three.
            final AccessToken cloned = UiUtils.cloneSerializable(token);
            
            Objects.requireNonNull(tokens);

            for (int i = 0, size = tokens.tokens.size(); i < size; i++)
            {
                if (cloned.version == tokens.tokens.get(i).version)
                {
                    tokens.tokens.set(i, cloned);
                    return;
                }
            }

            tokens.tokens.add(cloned);
        }
    }
    
    /* Sub-Classes */

    public static final class SessionData
    {
        /**
         * Fixed at construction; getSelectedItem returns it when alerts is empty.
         */
        @NonNull
        public final String sessionId;
        /**
         * Keyed by account id string.
         */
        public final Map<String, List<Transaction>> transactionsByAccount;
        public boolean ready = false;
        /**
         * Written by setSessionId and read by getSelectedId.
         */
        public String customerName;
        /**
         * Written by setSelectedId and read by getSessionId.
         */
        public String customerId;
        public String lastTransferReference;
        public TokenCache tokens;
        /**
         * Written by setScheduledPayments; read by getScheduledPayments and isEnabled.
         */
        public List<BasePayment> pendingPayments;
        /**
         * Written by setPayments and addPayment; read by getPayments, findPayment and isDirty.
         */
        public List<BasePayment> scheduledPayments;
        public AccountGroups userSettings;
        public LocalDate expiryDate;
        /**
         * Holds the categories from setCategories; non-null makes isRefreshing true.
         */
        public List<BillPaymentResource> accountGroups;
        public boolean locked;
        public List<SGCellModel> cells;
        public boolean flagged;
        /**
         * Starts empty rather than null so hasPaymentFrequencies and getSelectedItem work before
         * any list is set.
         */
        public List<KeyValuePair> alerts = new ArrayList<>();
        
        public SessionData(@NonNull final String id)
        {
            // Starts with an empty token cache and empty customer strings; the payment and
            // category lists stay null until set.
            this.tokens = new TokenCache();
            this.sessionId = id;
            this.transactionsByAccount = new HashMap<>();
            this.customerName = "";
            this.customerId = "";
        }
    }

    
}
