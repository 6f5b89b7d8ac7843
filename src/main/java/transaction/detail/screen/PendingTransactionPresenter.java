/*
 * Holds the shared state for a pending transaction's detail screen: the context, the analytics
 * sink, the app state, the selected transaction with its account hash, and a bindable view state.
 * It exposes PendingNavigator as its ServiceProxy target, and navigation goes through that target;
 * PendingLearnMoreListener uses it this way to open the web page.
 */
package transaction.detail.screen;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import app.payment.details.view.PaymentDetailsViewModel;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

import analytics.tracking.LogSink;
import app.state.AppState;
import app.proxy.ServiceProxy;

import kotlin.jvm.internal.Intrinsics;

public final class PendingTransactionPresenter extends ServiceProxy<PendingTransactionPresenter.PendingNavigator> {
    /**
     * Plain mutable fields with no defaults; each stays null until some caller assigns it.
     */
    public String titleText;
    public String subtitleText;
    public final AppState sessionProvider;
    public final Context context;
    public final LogSink analyticsProvider;
    public final PendingViewState viewState;
    public Transaction selectedTransaction;
    public String accountHash;

    /**
     * The navigator type given to ServiceProxy; calls on the presenter's target go to an object of
     * this type.
     */
    public interface PendingNavigator {
        void startActivity(Intent intent);
    }

    public PendingTransactionPresenter(LogSink analyticsProvider, Context context, AppState sessionProvider) {
        // The navigator interface is passed to ServiceProxy so that the target it exposes has the
        // PendingNavigator type.
        super(PendingNavigator.class);
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sessionProvider, "sessionProvider");
        this.analyticsProvider = analyticsProvider;
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.viewState = new PendingViewState();
    }

    /**
     * Bindable state for the layout. The cell list starts empty, and the pending information block
     * starts gone (8) until something sets it visible (0).
     */
    public static final class PendingViewState {

        public final ObservableList<SGCellModel> cellModels = new ObservableArrayList<>();
        public final PaymentDetailsViewModel pendingInformationModel = new PaymentDetailsViewModel();
        public final ObservableInt pendingInformationVisibility = new ObservableInt(8);

    }
}
