/*
 * Hosts the business main screen: setupContentView builds the presenter and the event handler from
 * the app component's providers, and onCreate then points the handler's target at a weak proxy
 * around navigationDelegate. Navigation requests from onCreate and onActivityResult go through
 * that proxy, either starting an activity, showing a dialog or passing a nav item to the
 * presenter. onCreate uses eventHandler without a null check, so setupContentView must have
 * assigned it first. The handler is subscribed to its event bus in onResume and unsubscribed in
 * onPause, so it only receives events while the activity is resumed.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.navmenu.NotificationChannelInitializer;
import app.core.BundleWrapper;
import fenleto.navmenu.actions.ReplaceFragmentWithBundleNavAction;
import app.fenleto.presenter.FenleToEventHandler;
import app.fenleto.presenter.FenleToEventHandler.EventHandlerView;
import app.fenleto.presenter.FenleToPresenter;
import app.mobileauth.logon.LogonStarter;
import app.mobile.business.main.service.menu.impl.NavMenuContractImpl;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;

public class BusinessFenleToActivity extends BaseFenleToActivity
{
    /**
     * Assigned in setupContentView; the lifecycle callbacks below check it for null, except
     * onCreate.
     */
    public FenleToEventHandler eventHandler;
    /**
     * Every callback runs against this activity instance. Navigation actions go to presenter, so
     * setupContentView must have set it before any callback fires.
     */
    public final EventHandlerView navigationDelegate = new EventHandlerView()
    {
        // addFlags on a freshly built explicit intent leaves exactly the given flags set.
        @Override
        public void navigateToActivity(@NonNull Class<? extends Activity> activityClass, int flags)
        {
            Intent intent = new Intent(BusinessFenleToActivity.this, activityClass);
            intent.addFlags(flags);
            startActivity(intent);
        }

        @Override
        public void showAlertDialog(@NonNull String title, @NonNull String message, @NonNull String positiveButtonLabel, @NonNull String negativeButtonLabel, @DrawableRes int headerDrawableResId, int requestCode, boolean hasColorState)
        {
            // The request code goes to showFromManager together with the fragment manager; two of
            // the factory's arguments are fixed here as null and false.
            BNZMaterialAlertDialogFragment.newImageInstanceWithFlag(title, message, positiveButtonLabel, negativeButtonLabel, null, false, headerDrawableResId, hasColorState).showFromManager(
                BusinessFenleToActivity.this.getSupportFragmentManager(), requestCode);
        }

        @Override
        public void navigateToNavAction(@NonNull BaseNavItem navItem, @NonNull Bundle args, boolean cacheable)
        {
            // Nothing is started here; the item, its arguments and the cache flag are handed to
            // the presenter unchanged.
            BusinessFenleToActivity.this.presenter.applyNavAction(navItem, args, cacheable);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (eventHandler != null)
        {
            // && binds tighter than ||, so the only accepted pairs are (99, 400) and (666, 1),
            // each with non-null data; for example, request 99 with result 1 does nothing.
            if (data != null && (requestCode == 99 && resultCode == 400 || requestCode == 666 && resultCode == 1))
            {
                // Uses the proxied target set in onCreate, not navigationDelegate directly, so the
                // cast depends on that proxy implementing EventHandlerView.
                EventHandlerView view = (EventHandlerView) eventHandler.target;
                ReplaceFragmentWithBundleNavAction navAction = new ReplaceFragmentWithBundleNavAction();
                // The result intent's extras become the arguments of a replace-fragment action,
                // which is never cached.
                Bundle bundle = new BundleWrapper(data).bundle;
                view.navigateToNavAction(navAction, bundle, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // attach the navigation delegate through a proxy
        eventHandler.target = WeakProxies.wrap(navigationDelegate, eventHandler.targetClass);

        // For a logged-in session, PIN setup is marked incomplete before opening the
        // change-password screen with FLAG_ACTIVITY_CLEAR_TOP.
        if (eventHandler.logonSessionData.isLoggedIn())
        {
            eventHandler.logonSessionData.setPinSetupComplete(false);
            ((EventHandlerView) eventHandler.target).navigateToActivity(ChangePasswordFromSettingsWrapperActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (eventHandler.whatsNew.isEnabled())
        {
            EventHandlerView view = (EventHandlerView) eventHandler.target;
            // All four strings come from the handler's context, and the promo drawable sets the
            // header image.
            view.showAlertDialog(
                eventHandler.context.getString(R.string.WhatsNewFingerprint_Title),
                eventHandler.context.getString(R.string.WhatsNewFingerprint_Body),
                eventHandler.context.getString(R.string.Ok),
                eventHandler.context.getString(R.string.WhatsNewFingerprint_NegativeButton),
                R.drawable.fingerprint_promo,
                20171116,
                true);
        }

        // These four calls run on every creation, whatever the two branches above did.
        eventHandler.whatsNew.finishFlow();
        eventHandler.whatsNew.openScreen();
        eventHandler.sessionTimeout.start();
        eventHandler.pushRegistrar.register();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (eventHandler != null)
        {
            eventHandler.eventBus.unregister(eventHandler);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (eventHandler != null)
        {
            eventHandler.eventBus.register(eventHandler);
        }
    }

    /**
     * Each provider is read with its own get() call, so the context provider is queried once for
     * every place that needs a context.
     */
    @Override
    public void setupContentView()
    {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        this.presenter = new FenleToPresenter(
            appComponent.contextProvider.get(),
            appComponent.appStateProvider.get(),
            appComponent.featureToggleProvider.get(),
            appComponent.sessionStoreProvider.get(),
            appComponent.getCardHelper.get(),
            appComponent.timeSourceProvider.get(),
            new NavMenuContractImpl(
                appComponent.contextProvider.get(),
                appComponent.encryptionProvider.get(),
                appComponent.getLogout(),
                appComponent.analyticsProvider.get(),
                appComponent.getAuthorisation(),
                appComponent.cookieStoreProvider.get(),
                new NotificationChannelInitializer(
                    appComponent.contextProvider.get())),
            appComponent.featuresProvider.get(),
            appComponent.depositStore.get(),
            appComponent.logSinkProvider.get(),
            appComponent.billsStore.get(),
            new LogonStarter(
                appComponent.appStateProvider.get()),
            appComponent.timerProvider.get()
        );
        // The header model is filled from the device-id provider.
        this.headerModel = appComponent.deviceIdProvider.get();
        // The handler is built last, with no target; onCreate attaches the navigation proxy later.
        this.eventHandler = new FenleToEventHandler(
            appComponent.contextProvider.get(),
            appComponent.sessionStoreProvider.get(),
            appComponent.logSinkProvider.get(),
            appComponent.whatsNewProvider.get(),
            appComponent.cardApiProvider.get(),
            appComponent.timerProvider.get(),
            appComponent.logonSessionDataStore.get(),
            appComponent.pushRegistrarProvider.get()
        );
    }
}
