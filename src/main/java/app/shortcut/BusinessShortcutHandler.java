/*
 * Supplies the business app's concrete shortcut list to ShortcutHandler, choosing up to three
 * entries from the current session's permissions and connection state. Each entry bundles an icon,
 * a navigation action, short and long labels read from string resources, and a fixed numeric
 * position. The base class uses that position as the shortcut ID suffix and as the value it
 * matches when a shortcut is opened.
 */
package app.shortcut;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.shortcut.model.ShortcutItem;
import app.notification.api.NotificationSupport;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import fenleto.navmenu.actions.PayeesNavAction;
import fenleto.navmenu.actions.AuthorisePaymentListNavAction;
import fenleto.navmenu.actions.ReplaceFragmentWithBundleNavAction;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

public class BusinessShortcutHandler extends ShortcutHandler {
    @NonNull
    public final Context appContext;
    public final SessionState sessionState;

    public BusinessShortcutHandler(@NonNull Context context,
                                   @NonNull NavMenuContract fallbackShortcut,
                                   @NonNull NotificationSupport featureToggle,
                                   @NonNull SessionState sessionState,
                                   @NonNull LogSink logger) {
        super(context, fallbackShortcut, featureToggle, logger);
        appContext = context;
        this.sessionState = sessionState;
    }

    @NonNull
    @Override
    public List<ShortcutItem> buildShortcuts() {
        // The list is built fresh on every call, so it reflects the session at that moment.
        // Entries keep the order payees, make a payment, authorise.
        ArrayList<ShortcutItem> items = new ArrayList<>();
        if (sessionState.canManagePayees() || sessionState.isAuthenticated()) {
            // Position 55901 becomes the shortcut ID "shortcut55901" and is the number
            // getNavigator compares against the stored selection.
            items.add(new ShortcutItem(R.drawable.ic_payees_shortcut,
                    new PayeesNavAction(),
                    appContext.getString(R.string.Payees),
                    appContext.getString(R.string.Payees),
                    55901));
        }
        // This entry appears when the session is authenticated or offline. For example, an offline
        // session with no payee or authorise rights gets only this one shortcut.
        if (sessionState.isAuthenticated() || sessionState.isOffline()) {
            items.add(new ShortcutItem(R.drawable.ic_make_a_payment_shortcut,
                    new ReplaceFragmentWithBundleNavAction(),
                    appContext.getString(R.string.Shortcuts_MakeAPayment_Short),
                    appContext.getString(R.string.MakeAPayment),
                    55902));
        }
        // Authorising needs its own permission; being authenticated alone does not add this entry.
        if (sessionState.canAuthorisePayments()) {
            items.add(new ShortcutItem(R.drawable.ic_authorise_shortcut,
                    new AuthorisePaymentListNavAction(),
                    appContext.getString(R.string.Shortcuts_Auth_Short),
                    appContext.getString(R.string.AuthorisePayments),
                    55903));
        }
        return items;
    }
}
