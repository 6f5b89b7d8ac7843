/*
 * Exercises the authorise-payments list inside Host, an activity that hosts the fragment the nav
 * menu action creates. Each test logs on and opens the list through openList. That helper advances
 * the main looper in 50 ms steps until the loading dialog is hidden and rows exist. The tests then
 * act on the list's view logic or its recycler view. They cover the notification prompt,
 * pull-to-refresh, authorising the seeded bill payment and authorising an added international
 * payment, after which the list must reload without it. Started activities are only recorded, so
 * each test builds the next screen from the intent that the tap left behind.
 */
package app.payments.authorise.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bralania.dialog.BralaNiaDialog;
import app.payment.details.PaymentDetailsBaseFragment;
import fenleto.navmenu.actions.AuthorisePaymentListNavAction;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.TransferFundsWrapperActivity;
import server.BankState;
import server.Session;

/** The authorise list as the hub's menu opens it: the waiting payments are listed, a tap opens one, it is authorised there and the list reloads without it; its notification prompt subscribes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class AuthorisePaymentListScreenTest {

    /** An action bar host showing the fragment the authorise nav action creates, as the hub does. */
    public static class Host extends TransferFundsWrapperActivity {
        @NonNull
        @Override
        public Fragment createContentFragment() {
            // Returns whatever the nav action builds; the tests later take fragment 0 and cast it
            // to AuthorisePaymentListFragment, so this must stay the first fragment.
            return new AuthorisePaymentListNavAction().createFragment();
        }
    }

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Opens the list and waits until it has loaded: the server answers in real time, and the list settles after the screen's 200 ms delay. */
    private static Host openList() {
        org.robolectric.android.controller.ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // Set on the activity before setup runs its creation, so the no-action-bar theme is in
        // place when the layout inflates.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Host host = controller.setup().get();
        // Its logic holds the observable list state that the wait below polls.
        AuthorisePaymentListViewLogic logic = ((AuthorisePaymentListFragment) host.getSupportFragmentManager().getFragments().get(0)).logic;
        Session.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Needs the loading dialog hidden and at least one row, so a list that loads empty
            // never satisfies the wait.
            return !logic.listState.isDialogLoadingVisible.get() && !logic.listState.listItems.isEmpty();
        });
        return host;
    }

    @Test
    public void acceptingTheNotificationPromptSubscribesToAuthorisationNotifications() {
        Host host = openList();
        AuthorisePaymentListViewLogic logic = ((AuthorisePaymentListFragment) host.getSupportFragmentManager().getFragments().get(0)).logic;
        // with no authorisation notifications yet, the list asks once
        SGMaterialAlertDialogFragment prompt = (SGMaterialAlertDialogFragment) host.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        // Calls the prompt's positive callback directly rather than tapping a button view; the
        // prompt must already be attached under MaterialDialog.
        prompt.callback.onPositive();
        // Loading is already on right after acceptance, before the looper runs again.
        assertTrue(logic.listState.isLoading.get());
        // the subscription is made, the tick plays and the updating panel goes
        Session.idleUntil(() -> {
            // Each check advances the looper 100 ms so the tick and the panel can finish between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !logic.listState.isLoading.get();
        });
        // The subscriptions text doubles as the failure message, so a failure shows what was
        // subscribed; READY_FOR_AUTH must be among them.
        assertTrue(session.server.state.subscriptions.toString(), session.server.state.subscriptions.toString().contains("READY_FOR_AUTH"));
    }

    @Test
    public void pullingTheListDownReloadsIt() {
        Host host = openList();
        AuthorisePaymentListFragment fragment = (AuthorisePaymentListFragment) host.getSupportFragmentManager().getFragments().get(0);
        AuthorisePaymentListViewLogic logic = fragment.logic;
        BankState state = session.server.state;
        // Added after the first load, so only a reload can show this 88.00 bill payment from
        // account 0.
        state.pay("BP", state.account(0), null, "City Power", new BigDecimal("88.00"), null, "", "", "", false);
        SwipeRefreshLayout pulled = (SwipeRefreshLayout) fragment.getView();
        // No real swipe runs, so refreshing is set by hand and the listener is called as the
        // layout would call it.
        pulled.setRefreshing(true);
        new PullToRefreshListener(logic).onRefresh();
        // the spinner stops once the list is rebuilt with the new payment
        Session.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Waits until both the layout's spinner and the logic's own pull flag have cleared.
            return !pulled.isRefreshing() && !logic.listState.isPullRefreshing.get();
        });
        // Two payment rows: the seeded one plus City Power; headings and other items are filtered
        // out.
        assertEquals(2, logic.listState.listItems.stream().filter(item -> item instanceof AuthorisePaymentListViewLogic.PaymentDetailsItemModel).count());
        assertEquals(false, logic.listState.isPullRefreshing.get());
    }

    @Test
    public void theBillPaymentIsAuthorisedFromItsDetails() {
        // The first payment in the server state; the click below uses adapter position 1 because
        // position 0 holds its date heading.
        BankState.Payment bill = session.server.state.payments.get(0);
        Host host = openList();
        AuthorisePaymentListFragment fragment = (AuthorisePaymentListFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The recycler view sits two levels down: the fragment's root, its first child, then that
        // child's first child.
        SGRecyclerView list = (SGRecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0);
        list.measure(0, 0);
        // The recycler is measured and laid out by hand at 1080 by 4000 px so that it binds rows
        // whose view holders can be looked up.
        list.layout(0, 0, 1080, 4000);
        // under its date heading
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling lets the click's navigation run, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PaymentDetailsActivity details = Robolectric.buildActivity(PaymentDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The details fragment is found by its BBLIFA_CF tag; the wait ends when its nested view
        // model reports its buttons shown.
        PaymentDetailsBaseFragment shown = (PaymentDetailsBaseFragment) details.getSupportFragmentManager().findFragmentByTag("BBLIFA_CF");
        Session.idleUntil(() -> shown.viewModel.viewModel.buttonsShown.get());

        // authorise, and confirm
        shown.viewModel.viewModel.buttonModel.clickHandler.onClick();
        // Idling lets the confirmation dialog fragment attach before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The first DialogFragment found is taken as the confirmation, and its positive button
        // confirms.
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().get();
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The only check is that the server marks the payment PROCESSED.
        Session.idleUntil(() -> "PROCESSED".equals(bill.status));
    }

    @Test
    public void aListedPaymentIsOpenedAndAuthorised() {
        BankState state = session.server.state;
        // An INTL payment of 2500.00 from account 0, added before the list opens so that it
        // appears in the first load.
        BankState.Payment international = state.pay("INTL", state.account(0), null, "Pacific Supplies", new BigDecimal("2500.00"), null, "", "", "", false);
        Host host = openList();
        AuthorisePaymentListFragment fragment = (AuthorisePaymentListFragment) host.getSupportFragmentManager().getFragments().get(0);
        AuthorisePaymentListViewLogic logic = fragment.logic;

        // the seeded bill payment and the international one are listed
        int row = -1;
        // Matches the row whose payment nickname equals the server payment's id; if several match,
        // the last one wins.
        for (int i = 0; i < logic.listState.listItems.size(); i++) {
            if (logic.listState.listItems.get(i) instanceof AuthorisePaymentListViewLogic.PaymentDetailsItemModel
                    && ((AuthorisePaymentListViewLogic.PaymentDetailsItemModel) logic.listState.listItems.get(i)).getPayment().nickname.equals(international.id)) {
                row = i;
            }
        }
        // row must be above 0, since position 0 is a heading and -1 means no match; the items are
        // printed on failure.
        assertTrue(logic.listState.listItems.toString(), row > 0);

        // a tap on the international payment opens its details screen with its id
        SGRecyclerView list = (SGRecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The list-state index is used as the adapter position, so the two orders must agree.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PaymentDetailsInternationalActivity.class.getName(), opened.getComponent().getClassName());
        // The id is carried inside the wrapper bundle under paymentId.
        assertEquals(international.id, opened.getBundleExtra("BundleWrapperBundle").getString("paymentId"));

        // there it is authorised at the live rate
        BigDecimal before = state.account(0).balance;
        // Balance read before the details screen opens, so the debit check covers only this
        // authorisation.
        PaymentDetailsInternationalActivity details = Robolectric.buildActivity(PaymentDetailsInternationalActivity.class, opened).setup().get();
        View spinner = details.findViewById(R.id.PaymentDetailsInternationalFragment_ProgressSpinnerOverlay);
        Session.idleUntil(() -> spinner.getVisibility() == View.GONE);
        details.findViewById(R.id.PaymentDetailsInternationalFragment_AuthoriseButton).performClick();
        // This payment asks for confirmation: a BralaNiaDialog under the AlertDialog tag, which
        // appears asynchronously.
        Session.idleUntil(() -> details.getSupportFragmentManager().findFragmentByTag("AlertDialog") instanceof BralaNiaDialog);
        ((BralaNiaDialog) details.getSupportFragmentManager().findFragmentByTag("AlertDialog")).confirmListener.onConfirmed();
        // The listener is called directly, and the wait ends when the server marks the payment
        // PROCESSED.
        Session.idleUntil(() -> "PROCESSED".equals(international.status));
        // Account 0 loses exactly the 2500.00 amount.
        assertEquals(before.subtract(international.amount), state.account(0).balance);

        // and the list reloads without it
        Session.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The reload is done once the loading dialog is hidden and no payment row carries the
            // authorised payment's id.
            return !logic.listState.isDialogLoadingVisible.get() && logic.listState.listItems.stream().noneMatch(item -> item instanceof AuthorisePaymentListViewLogic.PaymentDetailsItemModel
                    && ((AuthorisePaymentListViewLogic.PaymentDetailsItemModel) item).getPayment().nickname.equals(international.id));
        });
        // the seeded bill payment is left, and the authorisation is counted under "authorised this session"
        assertEquals(1, logic.listState.listItems.stream().filter(item -> item instanceof AuthorisePaymentListViewLogic.PaymentDetailsItemModel).count());
        // Alongside the one remaining payment, an AuthorisedThisSessionItemModel row must now be
        // listed.
        assertTrue(logic.listState.listItems.stream().anyMatch(item -> item instanceof AuthorisePaymentListViewLogic.AuthorisedThisSessionItemModel));
    }
}
