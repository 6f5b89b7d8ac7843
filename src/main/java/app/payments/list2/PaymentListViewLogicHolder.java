/*
 * A PaymentListFragment that assembles its PaymentListViewLogic in its constructor from providers
 * on the app component. It builds a PaymentMapper along the way and hands the finished logic back
 * from getLogic.
 */
package app.payments.list2;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.di2.AppComponent;
import app.di.factory2.Module;
import app.network.api.contract.ApiService;
import app.payments.events.handler.EventHandler;
import app.payments.list.PaymentListViewLogic;
import app.payments.list.ui.PaymentListFragment;
import app.payments.mapper.PaymentMapper;
import app.payments.scheduled.view.PaymentListView;
import app.scheduler.api.DelayedScheduler;
import app.style.UiUtils;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;

public class PaymentListViewLogicHolder extends PaymentListFragment {

    public PaymentListViewLogic paymentListLogic;

    public PaymentListViewLogicHolder() {
        super();

        // Assumes the app component is an AppComponent; any other type fails this cast with
        // ClassCastException.
        AppComponent component = UiUtils.getAppComponent();

        Context context = component.contextProvider.get();
        LogSink logSink = component.getPasswordStore.get();

        // contextProvider, getPasswordStore and encryptionProvider are each called twice here, and
        // each result goes to one consumer. The mapper gets context1, dgrContactRepository1 and
        // logSink1, while the logic gets the results of the other calls.
        EventHandler eventHandler = component.sessionStoreProvider.get();
        Module appModule = component.appModule;
        Context context1 = component.contextProvider.get();
        SessionState dgrContactRepository1 = component.encryptionProvider.get();
        ApiService localUserInfo1 = component.getSharedPreferences.get();
        LogSink logSink1 = component.getPasswordStore.get();

        // Throws NullPointerException when the component has no appModule, before any mapper or
        // logic is built.
        Objects.requireNonNull(appModule);

        PaymentMapper paymentMapper = new PaymentMapper(context1, dgrContactRepository1, localUserInfo1, logSink1);
        SessionState dgrContactRepository2 = component.encryptionProvider.get();

        DelayedScheduler delayedScheduler = component.featureToggleProvider.get();

        PaymentListView paymentListView = component.getPaymentListView();
        paymentListLogic = new PaymentListViewLogic(context, logSink, eventHandler, paymentMapper, dgrContactRepository2, delayedScheduler, paymentListView);
    }

    @NonNull
    @Override
    public BasePaymentListViewLogic getLogic() {
        // Returns the logic built in the constructor, so it is available as soon as the fragment
        // exists.
        return paymentListLogic;
    }
}
