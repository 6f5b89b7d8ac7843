/*
 * Event-bus subscriber that turns the fingerprint reminder dialog's outcome into navigation and
 * analytics. It answers feature-state updates by calling goBack on the injected IntentNavigator.
 * Navigation goes through target, a proxy of EventHandlerView. The dialog handler depends on both
 * the dialog id and the declaration order of the dialog action's enum constants.
 */
package app.fenleto.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;

import analytics.tracking.LogSink;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.fenleto.settings.navactions.FingerprintNavAction;
import app.navigation2.IntentNavigator;
import app.payments.events.EventHolder;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.push.subscription.PushRegistrar;
import app.session.timeout.pool.TimeoutPool;
import app.timer.control.Stopwatch;
import fenleto.navmenu.actions.SettingsMenuNavAction;

import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class FenleToEventHandler extends ServiceProxy<FenleToEventHandler.EventHandlerView> implements EventHandler.Marker {

    public final Context context;
    public final EventHandler eventBus;
    public final LogSink analytics;
    public final IntentNavigator whatsNew;
    public final TimeoutPool interactionTimeout;
    public final Stopwatch sessionTimeout;
    public final ILogonSessionData logonSessionData;
    public final PushRegistrar pushRegistrar;

    /**
     * Every argument except pushRegistrar is checked for null, so pushRegistrar may be null.
     */
    public FenleToEventHandler(Context context, EventHandler eventBusProvider, LogSink analyticsProvider, IntentNavigator whatsNewProvider, TimeoutPool interactionTimeoutProvider, Stopwatch sessionTimeoutManager, ILogonSessionData logonSessionData, PushRegistrar pushRegistrar) {
        super(EventHandlerView.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventBusProvider, "eventBusProvider");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(whatsNewProvider, "whatsNewProvider");
        Intrinsics.checkNotNullParameter(interactionTimeoutProvider, "interactionTimeoutProvider");
        Intrinsics.checkNotNullParameter(sessionTimeoutManager, "sessionTimeoutManager");
        Intrinsics.checkNotNullParameter(logonSessionData, "logonSessionData");
        this.context = context;
        this.eventBus = eventBusProvider;
        this.analytics = analyticsProvider;
        this.whatsNew = whatsNewProvider;
        this.interactionTimeout = interactionTimeoutProvider;
        this.sessionTimeout = sessionTimeoutManager;
        this.logonSessionData = logonSessionData;
        this.pushRegistrar = pushRegistrar;
    }

    @Subscribe
    public final void onAlertDialogEvent(BNZMaterialAlertDialogFragment.AlertDialogEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only the dialog with this id is handled; events from any other dialog return without
        // action.
        if (event.dialogId == 20171116)
            switch (event.action.ordinal()) {
                case 0:
                    SettingsMenuNavAction navAction = new SettingsMenuNavAction();
                    FingerprintNavAction fingerprintNavAction = new FingerprintNavAction();
                    Bundle bundle = new Bundle();
                    // The new bundle has no wrapper, so defaultNavActionClass is stored at the top
                    // level and passes FingerprintNavAction's class along with the settings menu
                    // action.
                    Bundle wrapped = bundle.containsKey("BundleWrapperBundle") ? bundle.getBundle("BundleWrapperBundle") : bundle;
                    wrapped.putSerializable("defaultNavActionClass", FingerprintNavAction.class);
                    // Navigation happens without animation, and the setup choice is logged after
                    // it.
                    target.navigateToNavAction(navAction, bundle, false);
                    this.analytics.logWarning("FingerprintReminder", "FingerprintSetup");
                    return;
                case 1:
                    this.analytics.logWarning("FingerprintReminder", "FingerprintCancel");
                    return;
            } else return;
    }

    @Subscribe
    public final void onFeatureStateUpdatedEvent(EventHolder event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Every EventHolder posted triggers goBack, regardless of its contents.
        this.whatsNew.goBack();
    }

    /**
     * Contract for the view this handler drives; the handler calls it only through target.
     */
    public interface EventHandlerView {
        void showAlertDialog(String title, String message, String positiveText, String negativeText, @DrawableRes int icon, int requestCode, boolean cancelable);

        void navigateToNavAction(BaseNavItem navAction, Bundle bundle, boolean animate);

        void navigateToActivity(Class <? extends Activity> activity, int versionCode);
    }
}
