/*
 * Tests the app's start screen and, after a logon, the hub's navigation drawer and launcher
 * shortcuts. The logon test opens the hub, reloads its features and waits for the drawer adapter
 * to report a change. It then taps every menu row in order, recording the label and the content
 * fragment's class name after each tap, and compares the whole list at the end. The session is
 * stopped in a finally block, since this class has no @After. The shortcut checks read what
 * ShortcutManager has published and launch one shortcut through ShortcutsActivity.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.ui.fenleto.header.ObjectPickerFragment;
import app.core.common.base.modules.services.screens.host.api.contracts.ScreenHost;
import fenleto.navmenu.actions.ReplaceFragmentNavAction;
import fenleto.navmenu.actions.ReplaceFragmentWithBundleNavAction;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;
import nz.co.belretro.droidbusinessbanking.features.logon.shortcut.ui.ShortcutsActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui.WelcomeActivity;
import server.Screens;
import server.Session;

/** The app start, and the hub's nav menu and shortcuts after logon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class HubJobTest {

    @Test
    public void aFreshInstallStartsOnTheWelcomeScreenCarryingATimeoutMessage() {
        // With no logon, MainActivity forwards the "HAEM" message to the welcome screen inside its
        // "BundleWrapperBundle" bundle, then finishes.
        Intent timedOut = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("HAEM", "Logged out");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, timedOut).setup().get();
        // The welcome screen's start is read from the application's shadow, which records
        // activities started from any context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Logged out", next.getBundleExtra("BundleWrapperBundle").getString("HAEM"));
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void afterLogonTheHubOpensOnTheAccountsAndEachMenuItemOpensItsScreenAndALauncherShortcutItsScreenOnce() throws Exception {
        // Logs on outside the try block, so the finally block only runs once there is a session to
        // stop.
        Session session = Session.logOn();
        try {
            // a password change the logon asked for opens over the hub, once
            Session.component().logonSessionDataStore.get().setPinSetupComplete(true);
            BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
            assertEquals(ChangePasswordFromSettingsWrapperActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            assertEquals(false, Session.component().logonSessionDataStore.get().isLoggedIn());
            // The drawer's RecyclerView is searched for inside the nav drawer view, not across the
            // whole window.
            RecyclerView menu = Screens.find(hub.findViewById(R.id.FenleToActivity_NavDrawer), RecyclerView.class);
            // the feature states the hub loads when it opens (here loaded once more) refresh its nav menu
            boolean[] refreshed = {false};
            // Both the change callback and the insert callback set the flag, so the wait ends
            // whichever one the adapter fires on reload.
            menu.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    refreshed[0] = true;
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    refreshed[0] = true;
                }
            });
            // The reload is started only after the observer is registered, so its refresh cannot
            // be missed.
            hub.presenter.listenerRegistry.loadFeatures();
            Session.idleUntil(() -> refreshed[0]);
            List<String> shown = new ArrayList<>();
            // The first entry is the hub's content before any tap, with no label in front of it.
            shown.add(content(hub));
            // the header's button logs off
            assertEquals("Log off", Screens.texts(menu.getChildAt(0)));
            // Starts at 1 because row 0 is the log-off header. findViewByPosition only returns
            // rows that are laid out, so this depends on the tall screen in @Config fitting every
            // row.
            for (int i = 1; i < menu.getAdapter().getItemCount(); i++) {
                // read before the tap: the chosen item refreshes the menu, which may bind the row's view to another item
                View row = menu.getLayoutManager().findViewByPosition(i);
                String label = Screens.texts(row);
                // each item's title has room beside its badge ("Authorise payments" counts the payments waiting)
                TextView title = find(row, TextView.class, label);
                // The failure message includes the width, so a squeezed title shows how narrow it
                // was.
                assertTrue(label + " is " + title.getWidth() + " px wide", title.getWidth() > 0);
                row.performClick();
                // 400 ms of looper time lets the tap's fragment change and drawer work run before
                // the content is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                shown.add(label + ": " + content(hub));
                Fragment form = hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
                if (form instanceof ObjectPickerFragment) {
                    // the From/To header sits between the toolbar and the form, over neither
                    View header = ((ObjectPickerFragment) form).expandedHeaderView;
                    String place = label + ": header " + header.getY() + "-" + (header.getY() + header.getHeight());
                    // Compares the header's y against the toolbar's bottom and the container's
                    // top; every value here is relative to its own parent.
                    assertTrue(place, header.getY() >= hub.findViewById(R.id.FenleToActivity_Toolbar).getBottom());
                    assertTrue(place, header.getY() + header.getHeight() <= hub.findViewById(R.id.FenleToActivity_ContentContainer).getTop());
                }
                if (content(hub).equals("AuthorisePaymentListFragment")) {
                    // the payment waiting for an authoriser loads from the server and shows with its amount
                    Session.idleUntil(() -> {
                        // Each poll advances the looper by 50 ms and then looks for the payment's
                        // amount.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                        return server.Screens.showsText(hub, "310.50");
                    });
                    // the payee under its name alone: the server keeps no nickname for it
                    assertTrue(server.Screens.showsText(hub, "Metro Water"));
                }
            }
            // The expected list is the bare starting fragment, then one "label: fragment" entry
            // per drawer row, in drawer order.
            assertEquals(Arrays.asList("AccountBalancesFragment", "Accounts: AccountBalancesFragment", "Make a payment: MakePaymentFragment",
                    "Transfer funds: TransferFundsFragment", "Pay Inland Revenue: ZalleNixFragment", "Payees: PayeesSummaryFragment", "Upcoming payments: PaymentListViewLogicHolder",
                    "Authorise payments: AuthorisePaymentListFragment", "FX rates: FxRatesHostFragment", "Documents: DocumentsMenuFragment",
                    "Settings: SettingsMenuFragment", "Contact: ContactUsFragment"), shown);
            // the authorise item counts the payments waiting for an authoriser
            assertEquals(1, ((FenleToNavMenuItemModel<?>) Session.component().getCardHelper.get().buildCells(null).get(7)).badgeCount.get());
            // the hub has published the launcher shortcuts; one opens its screen as the hub's first, once
            ScreenHost shortcuts = Session.component().depositStore.get();
            // The TreeMap sorts keys that combine the shortcut id and its long label, so the
            // comparison below does not depend on the order the shortcuts were published in.
            Map<String, ShortcutInfo> published = new TreeMap<>();
            for (ShortcutInfo shortcut : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                published.put(shortcut.getId() + " " + shortcut.getLongLabel(), shortcut);
            }
            assertEquals("[shortcut55901 Payees, shortcut55902 Make a payment, shortcut55903 Authorise payments]", published.keySet().toString());
            // Launches the Make a payment shortcut's own intent, which must send the user through
            // MainActivity.
            Robolectric.buildActivity(ShortcutsActivity.class, published.get("shortcut55902 Make a payment").getIntent()).setup();
            assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(ReplaceFragmentWithBundleNavAction.class, shortcuts.getNavigator().getClass());
            assertEquals(ReplaceFragmentNavAction.class, shortcuts.getNavigator().getClass());
        } finally {
            session.stop();
        }
    }

    static String content(BusinessFenleToActivity hub) {
        // The simple class name of whatever fragment is in the content container; the drawer loop
        // compares these names.
        return hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer).getClass().getSimpleName();
    }

    /** The visible view of the type showing the text. */
    static <T extends TextView> T find(View view, Class<T> type, String text) {
        // Matches a view of the given type whose own visibility is VISIBLE and whose characters
        // equal the text; an ancestor's visibility is not checked.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return type.cast(view);
        }
        // Searches the children depth-first, returning the first match in pre-order, or null if no
        // view in the subtree matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
