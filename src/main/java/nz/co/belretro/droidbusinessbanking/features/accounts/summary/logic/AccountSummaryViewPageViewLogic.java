/*
 * Tracks the bindable state of one account summary page and reacts to the hosting lifecycle.
 * ViewState exposes observable title, loading, refreshing, empty and error values for data
 * binding; showError and the ON_CREATE callback are where that state changes here. An optional
 * Listener is told when loading fails and also declares a hook for loaded cells. The object must
 * be added as an observer on a Lifecycle for onCreate to run.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import app.accounts.transactions.item.TransactionItem;
import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class AccountSummaryViewPageViewLogic implements LifecycleObserver {

    public interface Listener {
        void onCellsLoaded(List<? extends SGCellModel> list);

        void onError();
    }

    /**
     * Every field starts neutral, with empty strings and false flags, so a freshly bound view
     * shows no spinner, no empty state and no error.
     */
    public static final class ViewState {
        public final ObservableField<String> title = new ObservableField("");
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean refreshing = new ObservableBoolean(false);
        public final ObservableBoolean empty = new ObservableBoolean(false);
        public final ObservableBoolean error = new ObservableBoolean(false);
        public final ObservableField<String> errorMessage = new ObservableField("");
    }

    public final Context context;
    public final LogSink analyticsProvider;
    public final EventHandler eventBusProvider;
    public ArrayList<TransactionItem> cells;
    public Listener listener;
    /**
     * Defaults to false; onCreate reads it together with cells to tell a first visit from a page
     * that already has data.
     */
    public boolean loaded;
    public final ViewState viewState;

    public AccountSummaryViewPageViewLogic(Context context,
                                           LogSink analyticsProvider,
                                           EventHandler eventBusProvider) {
        this.context = context;
        this.analyticsProvider = analyticsProvider;
        this.eventBusProvider = eventBusProvider;
        this.cells = new ArrayList();
        this.viewState = new ViewState();
    }

    /**
     * Turns loading off before raising the error flag so the page switches from spinner to error
     * state, then stores the message and calls the listener if one is attached; with no listener
     * the binding alone shows the error.
     */
    public final void showError(String message) {
        this.viewState.loading.set(false);
        this.viewState.error.set(true);
        this.viewState.errorMessage.set(message);
        if (this.listener != null) {
            Listener listener = this.listener;
            listener.onError();
        }
    }

    /**
     * Runs when the observed lifecycle reaches ON_CREATE. Only a page with no cells that has never
     * loaded is put into loading and empty together; if the object is reused while still holding
     * cells, the flags are left untouched.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        if (this.cells.isEmpty() && !this.loaded) {
            this.viewState.loading.set(true);
            this.viewState.empty.set(true);
        }
    }
}
