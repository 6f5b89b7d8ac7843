/*
 * Abstract base for the view logic behind a payment list screen. It holds the injected context,
 * analytics, event, session and scheduler dependencies, plus observable fields that a data-bound
 * layout reads. Subclasses supply loadPayments, releaseResources and getListTitle, and report back
 * to the screen through the PaymentListCallbacks proxy. The constructor fills the empty-list and
 * footer strings from resources. disconnect calls the inherited refresh before the subclass
 * cleanup hook.
 */
package nz.co.belretro.droidbusinessbanking.features.payments;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import app.account.session.SessionState;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import analytics.tracking.LogSink;
import app.scheduler.api.DelayedScheduler;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;

public abstract class BasePaymentListViewLogic extends ServiceProxy<BasePaymentListViewLogic.PaymentListCallbacks> {
    public final Context context;
    public final LogSink analyticsProvider;
    public final EventHandler paymentProvider;
    public final SessionState sessionProvider;
    public final DelayedScheduler listener;
    public final String listName;

    /**
     * cells is the observable list that a bound view renders. busy, cellList and empty below are
     * plain fields with no change notification, so changing them alone does not update the UI.
     */
    public final ObservableList<SGCellModel> cells = new ObservableArrayList<>();
    public final ObservableBoolean visible = new ObservableBoolean(true);
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableField<String> noPaymentsText = new ObservableField<>();
    public final ObservableField<String> footerText = new ObservableField<>();
    public final ObservableBoolean showFooter = new ObservableBoolean(false);
    public final SGCellSimpleModel footerCell = new SGCellSimpleModel();
    public final ObservableBoolean headerVisible = new ObservableBoolean(true);
    public final ObservableBoolean footerVisible = new ObservableBoolean(true);
    public final ObservableField<String> title = new ObservableField<>("");
    public boolean busy = false;
    public List<SGCellModel> cellList = new ArrayList<>();
    public boolean empty = false;

    public BasePaymentListViewLogic(@NonNull Context context, @NonNull LogSink analyticsProvider, @NonNull EventHandler paymentProvider, @NonNull SessionState sessionProvider, @NonNull DelayedScheduler listener) {
        super(PaymentListCallbacks.class);
        this.context = context;
        this.analyticsProvider = analyticsProvider;
        this.paymentProvider = paymentProvider;
        this.sessionProvider = sessionProvider;
        this.listener = listener;
        // listName is the same fixed value for every subclass; it is not a constructor parameter.
        this.listName = "PaymentList";
        noPaymentsText.set(context.getString(R.string.PaymentList_NoPayments));
        footerText.set(context.getString(R.string.PaymentList_FooterText));
    }

    /**
     * Both sections start visible, and this is the only place in the class that changes them, so
     * once hidden they stay hidden here.
     */
    public void hideSections() {
        this.headerVisible.set(false);
        this.footerVisible.set(false);
    }

    @Override
    public void disconnect() {
        refresh();
        releaseResources();
    }

    public abstract void loadPayments();

    public abstract void releaseResources();

    @NonNull
    public abstract String getListTitle();

    /**
     * Operations the logic triggers on the screen through the proxy: showing a title, refreshing,
     * reporting errors as text or as a numeric code with optional localized text, starting an
     * intent for a result, and back or close navigation.
     */
    public interface PaymentListCallbacks {
        void showTitle(@NonNull String title);

        void onRefresh();

        void showError(@NonNull String msg);

        void showErrorCode(int code, @Nullable String localizedError);

        void startForResult(@NonNull Intent intent, int requestCode);

        void onBack();

        void onClose();
    }

    /**
     * This is a non-static inner class, so every instance holds a reference to its enclosing view
     * logic and can only be created through one.
     */
    public class SGPaymentListFlexiCellModel extends SGCellFlexiModel {
        @NonNull
        public String subtitle = "";

        public SGPaymentListFlexiCellModel() {
            super(null);
            // linkSize receives a font resource id rather than a numeric size.
            this.linkSize.set(R.font.serranopro_regularitalic);
        }
    }
}
