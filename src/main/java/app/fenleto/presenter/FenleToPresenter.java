/*
 * Presenter for the main hub and its side navigation menu. It decides which fragment the hub
 * shows, keeps the labels of the current and previous nav items, and drives the view only through
 * target. applyNavAction records a selection from its bundle in the selected fields, and
 * handleResume later replays that selection. With no selection stored, handleResume shows pending
 * messages and then either returns to the default item or runs a two-press logout prompt.
 * Event-bus handlers react to menu events, sticky status messages, drawer close requests and
 * session timeout updates.
 */
package app.fenleto.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import analytics.tracking.LogSink;
import app.features.presenter.contract.FeaturesContract;
import app.core.common.base.modules.services.screens.host.api.contracts.ScreenHost;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.ActionRunnable;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import app.mobileauth.logon.contract.Startable;
import app.payments.events.DataHolder;
import app.payments.events.ErrorEvent;
import app.payments.events.RefreshEvent;
import app.payments.events.SessionTimeoutUpdateEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedCallback;
import app.scheduler.api.DelayedScheduler;
import app.state.AppState;
import app.timer.control.Stopwatch;
import app.ui.statusmessage.SuccessStatusMessageEvent;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import time.clock.api.TimeSource;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.menuitems.BaseFenleToNavAction;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

import org.greenrobot.eventbus.Subscribe;

public class FenleToPresenter extends ServiceProxy<FenleToPresenter.FenleToView> implements EventHandler.Marker {
    public final Context context;
    public final AppState navigator;
    public final DelayedScheduler handler;
    public final EventHandler eventBus;
    public final NavMenuContract navMenu;
    public final TimeSource clock;
    public final FeaturesContract listenerRegistry;
    public final ActionRunnable navMenuStore;
    public final LogSink analytics;
    public final TipPageContract preferences;
    public final Startable logoutHandler;
    public final Stopwatch sessionTimeoutManager;

    /**
     * Source of the default nav item shown by showDefaultNavItem.
     */
    public ScreenHost navActionProvider;

    /**
     * menuVisible must be true for navMenu.isActive() to decide the menu's visibility; otherwise
     * the menu is hidden.
     */
    public boolean menuVisible;

    /**
     * While true, handleResume only closes the drawer and skips any restore, message or logout
     * handling.
     */
    public boolean navigationBlocked;

    /**
     * selectedNavAction, selectedNavBundle, shouldAnimate and selectedNavId are overwritten by
     * each applyNavAction call from its bundle's keys, and handleResume reads them back.
     */
    public BaseFenleToNavAction selectedNavAction;
    public Bundle selectedNavBundle;
    public boolean shouldAnimate;
    /**
     * previousNavId and currentNavId start empty; handleResume compares them to choose between
     * showing the default item and the logout prompt.
     */
    public String previousNavId;
    public String currentNavId;
    public String selectedNavId;
    /**
     * -1 means no logout prompt has been shown; otherwise this holds clock.elapsedRealtime() from
     * the last prompt.
     */
    public long lastLogoutPromptTime = -1;

    /**
     * Registered with listenerRegistry in the constructor. When features load it calls
     * eventBus.onClose and then onUnlock, and server and network errors are ignored.
     */
    public final FeaturesContract.FeaturesView sessionListener = new FeaturesContract.FeaturesView() {
        @Override
        public void onFeaturesLoaded() {
            eventBus.onClose();
            eventBus.onUnlock();
        }

        @Override
        public void onServerError(int errorCode, @NonNull String errorMessage) {
        }

        @Override
        public void onNetworkError(int errorCode, @NonNull String error) {
        }
    };

    public FenleToPresenter(@NonNull Context context,
                            @NonNull AppState navigator,
                            @NonNull DelayedScheduler handler,
                            @NonNull EventHandler eventBus,
                            @NonNull NavMenuContract navMenu,
                            @NonNull TimeSource clock,
                            @NonNull ActionRunnable navMenuStore,
                            @NonNull FeaturesContract listenerRegistry,
                            @NonNull ScreenHost navActionProvider,
                            @NonNull LogSink analytics,
                            @NonNull TipPageContract preferences,
                            @NonNull Startable logoutHandler,
                            @NonNull Stopwatch sessionTimeoutManager) {
        super(FenleToView.class);
        this.context = context;
        this.navigator = navigator;
        this.handler = handler;
        this.eventBus = eventBus;
        this.navMenu = navMenu;
        this.clock = clock;
        this.navMenuStore = navMenuStore;
        this.listenerRegistry = listenerRegistry;
        this.listenerRegistry.setView(sessionListener);
        this.navActionProvider = navActionProvider;
        this.analytics = analytics;
        this.preferences = preferences;
        this.logoutHandler = logoutHandler;
        this.sessionTimeoutManager = sessionTimeoutManager;

        // With both ids empty, a resume before any item is shown finds them equal and, when no
        // selection is stored, takes the logout prompt branch.
        previousNavId = "";
        currentNavId = "";
    }

    public final void refreshMenuVisibility() {
        if (menuVisible) {
            target.setMenuVisible(navMenu.isActive());
        } else {
            target.setMenuVisible(false);
        }
    }

    public void applyNavAction(@NonNull BaseFenleToNavAction navAction, @NonNull Bundle bundle, boolean shouldAnimate) {
        // Selection keys are read from the wrapper when present, yet the fragment below receives
        // the whole original bundle as its arguments.
        Bundle b = bundle.containsKey("BundleWrapperBundle")
                ? bundle.getBundle("BundleWrapperBundle")
                : bundle;

        // Missing keys leave these fields null or false, since Bundle getters return those
        // defaults for absent keys.
        this.selectedNavAction = (BaseNavItem) b.getSerializable("MHBWCNA");
        this.selectedNavId = b.getString("MHBWCNAI");
        this.selectedNavBundle = b.getBundle("MHBWCNAB");
        this.shouldAnimate = b.getBoolean("MHBWCNASA");

        navAction.getLabel();
        if (selectedNavAction != null) {
            selectedNavAction.getLabel();
        }

        BaseFenleToNavAction.NavType navType = navAction.navType;
        // Only ReplaceFragment creates and shows a fragment and updates currentNavId; every other
        // type just closes the drawer. The cast requires such an action to be a BaseNavItem.
        if (navType == BaseFenleToNavAction.NavType.ReplaceFragment) {
            Fragment fragment = ((BaseNavItem) navAction).createFragment();
            fragment.setArguments(bundle);
            currentNavId = navAction.getLabel();
            target.showFragment(fragment, shouldAnimate);
        }

        target.closeDrawer();
    }

    public final void selectMenuItem(@NonNull String navLabel) {
        int idx = 0;
        // buildCells(null) rebuilds the menu on every call, and idx counts every cell, not only
        // nav items. setBadgeCount therefore receives the position in the full list: with a header
        // at 0 and the matching item next, idx is 1.
        List<SGCellModel> cells = navMenu.buildCells(null);
        for (SGCellModel cell : cells) {
            if (cell instanceof FenleToNavMenuItemModel) {
                BaseFenleToNavAction navAction = ((FenleToNavMenuItemModel) cell).navAction;
                // Only the first item whose label matches is used; with no match nothing changes.
                if (navAction != null && navAction.getLabel().equals(navLabel)) {
                    navMenu.setBadgeCount(idx);
                    eventBus.onUnlock();
                    break;
                }
            }
            idx++;
        }
    }

    /**
     * The subscription is sticky, so a message posted before this presenter registered is still
     * delivered once it registers.
     */
    @Subscribe(sticky = true)
    public void handleStatusMessageEvent(@NonNull SuccessStatusMessageEvent event) {
        target.showMessage(event.message);
        eventBus.onEventRequested(SuccessStatusMessageEvent.class);
    }

    @Subscribe
    public void onFenleToNavMenuEvent(DataHolder holder) {
        // Cases follow the declaration order of the data's navType enum; ordinal 1 and any ordinal
        // above 3 do nothing.
        switch (holder.data.navType.ordinal()) {
            case 0: {
                Fragment fragment = holder.data.createFragment();
                currentNavId = holder.data.getLabel();
                // The data's enabled flag is passed as the animate argument, and the menu item
                // with the same label is then selected.
                target.showFragment(fragment, holder.data.enabled);
                selectMenuItem(currentNavId);
                break;
            }
            case 2: {
                Fragment fragment = holder.data.createFragment();
                // A created fragment that is not a DialogFragment is dropped.
                if (fragment instanceof DialogFragment) {
                    target.showDialogFragment((DialogFragment) fragment);
                }
                break;
            }
            case 3: {
                // The view reset and the logout start are deferred through handler by a delay of
                // 350.
                handler.postDelayed(new DelayedCallback() {
                    @Override
                    public void execute() {
                        target.resetView();
                        logoutHandler.start();
                    }
                }, 350);
                break;
            }
        }
    }

    @Subscribe
    public void onFenleToNavMenuRefreshEvent(RefreshEvent event) {
        refreshMenuVisibility();
    }

    @Subscribe
    public void onNavMenuDrawerDoCloseEvent(ErrorEvent event) {
        target.closeDrawer();
    }

    @Subscribe
    public void onSessionTimeoutUpdateEvent(SessionTimeoutUpdateEvent event) {
        // The event's duration becomes the session stopwatch's new limit.
        sessionTimeoutManager.setLimit(event.timeoutDuration);
    }

    public void handleResume(@Nullable Bundle bundle) {
        // There are three paths. Blocked navigation closes the drawer, a stored selection is
        // replayed, and otherwise messages are shown before the default item or the logout prompt
        // follows.
        if (navigationBlocked) {
            target.closeDrawer();
        } else if (selectedNavAction != null || selectedNavId != null) {
            // The status message is copied from the resume bundle into the stored nav bundle, both
            // unwrapped first. For example, a resume bundle whose wrapper holds SMBWMESS "Saved"
            // makes the replayed bundle hold "Saved"; a missing message is stored as an empty
            // string.
            if (bundle != null && selectedNavBundle != null) {
                if (bundle.containsKey("BundleWrapperBundle")) {
                    bundle = bundle.getBundle("BundleWrapperBundle");
                }

                Bundle navBundle = selectedNavBundle;
                if (navBundle.containsKey("BundleWrapperBundle")) {
                    navBundle = navBundle.getBundle("BundleWrapperBundle");
                }

                String statusMsg = bundle.getString("SMBWMESS");
                if (statusMsg == null) {
                    statusMsg = "";
                }

                navBundle.putString("SMBWMESS", statusMsg);
                // SMBWSMT, when present, must hold a StatusType name, because valueOf throws if it
                // is unknown.
                String statusType = bundle.getString("SMBWSMT");
                if (statusType != null) {
                    navBundle.putString("SMBWSMT", StatusMessageView.StatusType.valueOf(statusType).name());
                }
            }

            // With only an id stored, the action is looked up by label among the menu's nav items.
            // Each such item needs a non-null navAction here, and selectedNavId is non-null
            // because the branch guard required one of the two fields.
            if (selectedNavAction == null) {
                List<SGCellModel> cells = navMenu.buildCells(null);
                for (SGCellModel cell : cells) {
                    if (cell instanceof FenleToNavMenuItemModel) {
                        FenleToNavMenuItemModel menuItem =
                                (FenleToNavMenuItemModel) cell;

                        if (selectedNavId.equals(menuItem.navAction.getLabel())) {
                            selectedNavAction = menuItem.navAction;
                            break;
                        }
                    }
                }
            }

            // Reached when the stored id matches no menu item label.
            if (selectedNavAction == null) {
                throw new IllegalStateException(
                        String.format("Whoops. It looks like we are trying to " +
                                "find a menu item %s which does not exist in the menu.", this.selectedNavId));
            }

            // selectedNavBundle must be non-null for this call, which then overwrites all the
            // selected fields from that bundle's own keys.
            applyNavAction(selectedNavAction, selectedNavBundle, shouldAnimate);
        } else {
            showPendingMessages(bundle);
            // When the shown item's label differs from the one recorded by showDefaultNavItem, the
            // default item is shown again, animated.
            if (!currentNavId.equals(previousNavId)) {
                showDefaultNavItem(true);
            } else {
                // A second back press within the prompt duration logs out
                long now = clock.elapsedRealtime();
                int duration = BNZApplication.instance.getResources().getInteger(R.integer.main_hub_logout_prompt_duration);
                // The window includes its end. With the last prompt at t and the resource duration
                // d, a press at exactly t + d logs out, while one at t + d + 1 shows the toast
                // again and restarts the window from that time. The -1 start means the first press
                // only prompts.
                if (lastLogoutPromptTime >= 0L && lastLogoutPromptTime + duration >= now) {
                    lastLogoutPromptTime = now;
                    target.resetView();
                    logoutHandler.start();
                } else {
                    lastLogoutPromptTime = now;
                    target.showToast(context.getString(R.string.main_hub_logout_prompt));
                }
            }
        }
    }

    /**
     * Opens the hub's start: the messages the extras carry, then the default menu item. Runs on
     * create and when a screen sends the user back to the hub's start.
     */
    public void handleExtras(@Nullable Bundle extras) {
        showPendingMessages(extras);
        showDefaultNavItem(false);
    }

    public final void showDefaultNavItem(boolean animate) {
        // currentNavId takes the default item's label before that item is selected in the menu and
        // shown.
        BaseNavItem defaultItem = navActionProvider.getNavigator();
        currentNavId = defaultItem.getLabel();
        selectMenuItem(currentNavId);
        Fragment fragment = defaultItem.createFragment();
        target.showFragment(fragment, animate);
        // previousNavId comes from navMenu's nav fragment transaction rather than from the default
        // item, and handleResume compares it with currentNavId.
        previousNavId = navMenu.getNavFragmentTransaction().getLabel();
    }

    public final void showPendingMessages(Bundle bundle) {
        // A null bundle shows nothing.
        if (bundle == null) {
            return;
        }

        // Garvelix messages are read from the top-level bundle, the status message from the
        // wrapper when present. Blank ones are skipped, so up to three messages can be shown.
        String successMessage = bundle.getString("GarvelixSuccessMessage");
        if (!StringUtil.isBlank(successMessage)) {
            target.showMessage(successMessage);
        }

        String errorMessage = bundle.getString("GarvelixErrorMessage");
        if (!StringUtil.isBlank(errorMessage)) {
            target.showErrorMessage(errorMessage);
        }

        bundle = bundle.containsKey("BundleWrapperBundle")
                ? bundle.getBundle("BundleWrapperBundle")
                : bundle;

        String statusMessage = bundle.getString("SMBWMESS");
        // A missing status message becomes an empty string, which the blank check then skips.
        if (statusMessage == null) {
            statusMessage = "";
        }

        if (!StringUtil.isBlank(statusMessage)) {
            target.showMessage(statusMessage);
        }
    }

    /**
     * Contract the presenter calls through target for all drawer, fragment, dialog and message
     * work.
     */
    public interface FenleToView {
        void closeDrawer();

        void resetView();

        void showToast(@NonNull String message);

        void showDialogFragment(@NonNull DialogFragment fragment);

        void showStatusDialog(@NonNull String title,
                              @NonNull String message,
                              @NonNull String positiveText,
                              @NonNull String negativeText,
                              @DrawableRes int icon,
                              int requestCode,
                              boolean shouldDismiss);

        void hideDialog();

        void showFragment(@NonNull Fragment fragment, boolean shouldAnimate);

        void setMenuVisible(boolean shouldShow);

        void showMessage(@NonNull String message);

        void showErrorMessage(@NonNull String errorMessage);

        void setActiveItem(int index);
    }
}
