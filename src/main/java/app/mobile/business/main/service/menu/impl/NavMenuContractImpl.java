/*
 * Builds the hub's navigation drawer as a list of cell models: a header, fixed items, and items
 * gated on the session's permissions, each carrying the navigation action to run when tapped. The
 * authorise item also gets a badge summed from the pending authorisation counts. run is separate
 * from buildCells and only makes sure the notification channel exists.
 */
package app.mobile.business.main.service.menu.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.ActionRunnable;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import app.navmenu.NotificationChannelInitializer;
import app.network.api.contract.CookieSessionStore;
import app.state.AppState;
import fenleto.navmenu.actions.AuthorisePaymentListNavAction;
import fenleto.navmenu.actions.ContactUsNavAction;
import fenleto.navmenu.actions.FxRatesNavAction;
import fenleto.navmenu.actions.PayeesNavAction;
import fenleto.navmenu.actions.PaymentListNavAction;
import fenleto.navmenu.actions.ReplaceFragmentNavAction;
import fenleto.navmenu.actions.ReplaceFragmentWithArgsNavAction;
import fenleto.navmenu.actions.ReplaceFragmentWithBundleNavAction;
import fenleto.navmenu.actions.ReplaceFragmentWithEmptyBundleNavAction;
import fenleto.navmenu.actions.ReplaceFragmentWithExtrasNavAction;
import fenleto.navmenu.actions.SettingsMenuNavAction;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;

/**
 * The hub's nav menu: a header, then one item per screen the customer's permissions allow, the
 * accounts screen first and selected at the start. Each create and resume of the hub runs it, which
 * makes sure of the notification channel the pushes are shown on.
 */
public class NavMenuContractImpl implements NavMenuContract, ActionRunnable {

    /**
     * Every string in the header and items is resolved through this context, so it must stay valid
     * for as long as buildCells may be called.
     */
    public final Context context;
    public final SessionState session;
    /**
     * Supplies both the logged-on check behind isActive and the per-type pending authorisation
     * counts for the badge.
     */
    public final AppState authorisations;
    public final NotificationChannelInitializer channelInitializer;

    /** Position of the selected item among all cells, the header included. */
    public int selectedPosition = 1;

    public NavMenuContractImpl(@NonNull Context context, @NonNull SessionState session, @NonNull AuthenticationContract authentication,
                               @NonNull LogSink analytics, @NonNull AppState authorisations, @NonNull CookieSessionStore cookies,
                               @NonNull NotificationChannelInitializer channelInitializer) {
        this.context = context;
        this.session = session;
        this.authorisations = authorisations;
        this.channelInitializer = channelInitializer;
    }

    @Override
    public void run() {
        // The initializer does nothing below Android 8, so the same call is harmless on older
        // devices.
        channelInitializer.initialize();
    }

    /** The menu is offered only while a session is logged on. */
    @Override
    public boolean isActive() {
        return authorisations.isSessionLoaded();
    }

    @NonNull
    @Override
    public BaseNavItem getNavFragmentTransaction() {
        // A new action object is returned on every call, so results can't be compared by identity.
        return new ReplaceFragmentNavAction();
    }

    @Override
    public void setBadgeCount(int count) {
        selectedPosition = count;
    }

    @Override
    public int getBadgeCount() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public List<SGCellModel> buildCells(@Nullable FenleToNavMenuHeaderModel.Listener listener) {
        // Cells are appended in display order, so selectedPosition 1 is the Accounts item, right
        // after the header at index 0.
        List<SGCellModel> cells = new ArrayList<>();
        // The listener is passed unchecked to the header model.
        FenleToNavMenuHeaderModel header = new FenleToNavMenuHeaderModel(listener);
        // The header's button logs off.
        header.title.set(context.getString(R.string.NavDrawer_LogOff));
        cells.add(header);
        cells.add(item(R.string.Accounts, getNavFragmentTransaction()));
        // The session answers each permission under another name: bill or one-off payment create, transfer create.
        if (session.isAuthenticated() || session.isOffline()) {
            cells.add(item(R.string.MakeAPayment, new ReplaceFragmentWithBundleNavAction()));
        }
        if (session.canCreateTransfers()) {
            cells.add(item(R.string.TransferFunds, new ReplaceFragmentWithArgsNavAction()));
        }
        if (session.canCreateTaxPayments()) {
            cells.add(item(R.string.ZalleNix_Title, new ReplaceFragmentWithEmptyBundleNavAction()));
        }
        if (session.canManagePayees()) {
            cells.add(item(R.string.Payees, new PayeesNavAction()));
        }
        // Like Accounts and the last four items, the payment list is shown to every session; with
        // no permission granted, the menu is the header plus six items.
        cells.add(item(R.string.PaymentList, new PaymentListNavAction()));
        if (session.canAuthorisePayments()) {
            // The badge shows how many payments wait for authorisation, of every kind.
            FenleToNavMenuItemModel<BaseNavItem> authorise = item(R.string.AuthorisePayments, new AuthorisePaymentListNavAction());
            // The sum starts at zero on each build, so the badge shows the counts when the menu is
            // rebuilt, not a running total.
            int waiting = 0;
            // For example, pending counts of 2 and 3 for two types plus 4 for FundsTransferFCA
            // give waiting 5, since the FCA count is skipped.
            for (PaymentAuthorisationType type : PaymentAuthorisationType.values()) {
                // FCAT counts the authorisations an FCA transfer needs (the transfer form quotes at one), not transfers waiting
                waiting += type == PaymentAuthorisationType.FundsTransferFCA ? 0 : authorisations.getAuthorisationCount(type);
            }
            authorise.badgeCount.set(waiting);
            // Hidden at zero, so a count that falls back to zero on a rebuild clears the badge
            // instead of showing 0.
            authorise.badgeVisible.set(waiting > 0);
            cells.add(authorise);
        }
        cells.add(item(R.string.FXRates, new FxRatesNavAction()));
        cells.add(item(R.string.Documents, new ReplaceFragmentWithExtrasNavAction()));
        cells.add(item(R.string.Settings, new SettingsMenuNavAction()));
        cells.add(item(R.string.Contact, new ContactUsNavAction()));
        return cells;
    }

    /**
     * Reads the title through the stored context when buildCells runs, so titles follow that
     * context's resource configuration at that moment.
     */
    public final FenleToNavMenuItemModel<BaseNavItem> item(@StringRes int title, @NonNull BaseNavItem navAction) {
        FenleToNavMenuItemModel<BaseNavItem> item = new FenleToNavMenuItemModel<>();
        item.title.set(context.getString(title));
        item.navAction = navAction;
        return item;
    }
}
