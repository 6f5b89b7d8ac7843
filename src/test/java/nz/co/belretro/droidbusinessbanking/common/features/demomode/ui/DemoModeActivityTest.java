/*
 * Drives demo mode through the package manager and the DemoQueryRegistry singleton.
 * openFromTheLauncher enables the disabled launcher entry and builds DemoModeActivity from it;
 * once the list is open, isDemoMode reports true. The first test stores a choice in the registry
 * and checks the list shows it after resuming. The others log on with SoftTokenLogon through
 * Session.run and then walk the hub, account summary and transaction details, all filled from the
 * chosen demo responses.
 */
package nz.co.belretro.droidbusinessbanking.common.features.demomode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import accounts.model.AccountSession;
import app.accounts.balances.AccountBalancesFragment;
import app.di2.AppComponent;
import app.logon.softtoken.SoftTokenLogon;
import app.network.queries.DemoQueryRegistry;
import device.info.api.DeviceInfoApi;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccount;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import app.payments.list.PaymentListJobTest;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;
import nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.ui.TransactionDetailsHostActivity;
import server.Screens;
import server.Session;

/**
 * Demo mode, opened from its launcher entry (which a demo install turns on): the list of the bundled demo queries (assets/queries) with each one's
 * chosen response, and the responses of one query, where a tap stores the new choice. With the responses chosen the
 * app is in demo mode: a named query is answered by its chosen response, with no server, so the logon's reply fills
 * the accounts the hub shows, and the transaction history's an account's transactions and their details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class DemoModeActivityTest {

    /**
     * Annotated both Before and After, so the registry is cleared on both sides of every test.
     */
    @Before
    @After
    public void forgetTheRegistry() {
        // one registry per process; each test here is a fresh install
        DemoQueryRegistry.instance = null;
    }

    private static DeviceInfoApi device() {
        // Demo mode is read through the device info the application's component provides.
        return ((AppComponent) BNZApplication.instance.appComponent).deviceInfoApiProvider.get();
    }

    /** A demo install turns on demo mode's launcher entry (as pm enable does); the launcher then lists it and opens it. */
    private static ActivityController<DemoModeActivity> openFromTheLauncher() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app);
        // Before enabling, exactly one launcher entry resolves: the app's normal one.
        assertEquals(1, packages.queryIntentActivities(launcher, 0).size());
        // The entry's component name is the package name plus ".DemoMode". DONT_KILL_APP keeps the
        // running process.
        packages.setComponentEnabledSetting(new ComponentName(app, app + ".DemoMode"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        ResolveInfo entry = null;
        for (ResolveInfo found : packages.queryIntentActivities(launcher, 0)) {
            // The loop picks the DemoMode entry from the now longer list; if none matched, entry
            // would stay null.
            if (found.activityInfo.name.equals(app + ".DemoMode")) entry = found;
        }
        assertEquals("Demo mode", entry.loadLabel(packages).toString());
        // The intent names the entry, while the activity built from it is DemoModeActivity.
        Intent open = new Intent(launcher).setClassName(app, entry.activityInfo.name);
        return Robolectric.buildActivity(DemoModeActivity.class, open).setup();
    }

    @Test
    public void aResponseTappedForAQueryBecomesItsChoiceOnTheList() throws Exception {
        assertFalse(device().isDemoMode());
        ActivityController<DemoModeActivity> list = openFromTheLauncher();
        assertEquals("The response each query gets in demo mode", ((TextView) list.get().findViewById(R.id.responselist_title)).getText().toString());
        ListView queries = list.get().findViewById(R.id.responselist_view);
        // populateItems lays out the ListView so getChildAt returns real rows.
        shadowOf(queries).populateItems();
        // the logon's, the accounts screen's and an account's transactions' queries, each with its default response chosen
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < queries.getChildCount(); i++) {
            rows.add(text(queries, i, R.id.query_view) + " " + text(queries, i, R.id.response_view));
        }
        // Four bundled queries, in this order, each with "default" chosen.
        assertEquals(List.of("FeatureStateGetFeatures default", "Logon default", "PushNotificationSettings default", "TransactionHistory default"), rows);
        assertTrue(device().isDemoMode());
        // a second response for the logon, as a further file in the assets would add it
        DemoQueryRegistry.getInstance().queriesByName.put("Logon", List.of("default", "failed"));
        // Row 1 is "Logon", and tapping it starts DemoModeQueryActivity.
        shadowOf(queries).performItemClick(1);

        // The query screen is built from the intent the list activity started.
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        DemoModeQueryActivity screen = Robolectric.buildActivity(DemoModeQueryActivity.class, open).setup().get();
        assertEquals("Logon", ((TextView) screen.findViewById(R.id.demoquery_view)).getText().toString());
        ListView responses = screen.findViewById(R.id.responselist_view);
        shadowOf(responses).populateItems();
        assertEquals("failed", text(responses, 1, R.id.response1_view));
        // response2_view is the row's check mark; "failed" is not chosen yet.
        assertFalse(((CheckedTextView) responses.getChildAt(1).findViewById(R.id.response2_view)).isChecked());
        // Tapping a response stores it in the registry and finishes the screen.
        shadowOf(responses).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals("failed", DemoQueryRegistry.getInstance().getSelection("Logon"));

        // Pausing and resuming makes the list reread the registry, so Logon's row now shows
        // "failed".
        list.pause().resume();
        shadowOf(queries).populateItems();
        assertEquals("failed", text(queries, 1, R.id.response_view));
    }

    @Test
    public void inDemoModeTheLogonIsAnsweredByItsDemoResponseAndTheHubShowsItsAccounts() throws Exception {
        openFromTheLauncher();
        AppComponent c = (AppComponent) BNZApplication.instance.appComponent;
        // no server runs: the app's logon query gets the chosen demo response
        c.getNavigationStore().finishLoading();
        // The logon is answered by the chosen demo response, which fills AccountSession.current
        // with three accounts.
        Session.run(new SoftTokenLogon(RuntimeEnvironment.getApplication(), c.apiServiceProvider.get(), c.deviceRegistrationStoreProvider.get(), "sealed"));
        assertEquals(3, AccountSession.current.accounts.size());

        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        // Idling lets the accounts fragment's presenter fill its items.
        shadowOf(Looper.getMainLooper()).idle();
        AccountBalancesFragment accounts = (AccountBalancesFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
        List<String> shown = new ArrayList<>();
        // Account cells sit inside card container cells, so only containers are opened.
        // tertiaryText holds each account number.
        for (SGCellModel cell : accounts.presenter.observableState.items) {
            if (cell instanceof SGCellCardContainerModel) {
                for (SGCellModel item : ((SGCellCardContainerModel) cell).cells) {
                    shown.add(((SGCellAccountModel) item).tertiaryText.get());
                }
            }
        }
        assertEquals(List.of("02-0100-0123456-00", "02-0100-0123456-01", "02-0100-0123456-90"), shown);
    }

    /** Past the accounts with no server: a tapped account lists its demo transactions, and a tapped one shows its details. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void inDemoModeATappedAccountShowsItsTransactionsAndATappedTransactionItsDetails() throws Exception {
        openFromTheLauncher();
        AppComponent c = (AppComponent) BNZApplication.instance.appComponent;
        c.getNavigationStore().finishLoading();
        Session.run(new SoftTokenLogon(RuntimeEnvironment.getApplication(), c.apiServiceProvider.get(), c.deviceRegistrationStoreProvider.get(), "sealed"));
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        // A second of idle time lets the hub show its accounts before the text lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View account = Screens.shown(hub.getWindow().getDecorView(), "Business First");
        while (!(account instanceof SGCellAccount)) account = (View) account.getParent();
        account.performClick();

        // The hub starts the summary for a result, and that intent builds the summary activity.
        BusinessAccountSummaryActivity summary = Robolectric.buildActivity(BusinessAccountSummaryActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        View window = summary.getWindow().getDecorView();
        // The wait lasts until the demo transactions are on screen.
        Session.idleUntil(() -> Screens.shown(window, "City Power") != null);
        assertNotNull(Screens.shown(window, "Bay Builders"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // PaymentListJobTest.row gives the tappable row around the matched text.
        PaymentListJobTest.row(Screens.shown(window, "City Power")).performClick();

        TransactionDetailsHostActivity details = Robolectric.buildActivity(TransactionDetailsHostActivity.class, shadowOf(summary).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String shown : new String[]{"-245.90", "Your details", "Invoice", "8841", "Power bill"}) {
            // Each string doubles as the assertion message, so a failure names the missing text.
            assertNotNull(shown, Screens.shown(details.getWindow().getDecorView(), shown));
        }
    }

    /**
     * Reads one text view from a laid-out row; the row must exist, so populateItems has to run
     * first.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
