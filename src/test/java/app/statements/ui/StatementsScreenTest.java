/*
 * Runs the statements flow end to end under Robolectric, with a logged-on Session behind each
 * test. The documents navigation action's intent starts a fragment wrapper activity, and the test
 * waits for the presenter's loading flag to clear before counting cells against the server state's
 * accounts. Tapping the first account must queue an intent for the document list fragment. That
 * intent starts a second wrapper activity, whose first statement is tapped in turn, and the last
 * intent must carry the PDF type. Each intent is read from the shadow of the activity before it,
 * so the steps only work in this order.
 */
package app.statements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.databinding.FrameRecyclerBinding;
import app.databinding.RecyclerStatusPanelBinding;
import app.documents.navaction.DocumentsStatementsNavAction;
import app.statements.presenter.StatementsPresenter;
import app.util.IntentBundleHelper;
import documents.list.DocumentListFragment;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.framework.ui.BNZFragmentWrapperActivity;
import server.Session;

/** Statements: the documents menu's action lists the accounts; a tapped account lists its statements and a tapped statement opens its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class StatementsScreenTest {

    /**
     * Opened before each test and stopped after it, so every test starts from its own logon.
     */
    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragment and views exist
     * by the time get() returns it.
     */
    private static BNZFragmentWrapperActivity start(Intent intent) {
        return Robolectric.buildActivity(BNZFragmentWrapperActivity.class, intent).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // A list that has never been measured and laid out has no view holders, and
        // findViewHolderForAdapterPosition would then return null; the 4000-pixel height leaves
        // room for every row the tests tap.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void anAccountsStatementsAreListedAndOneOpensAsAPdf() {
        DocumentsStatementsNavAction action = new DocumentsStatementsNavAction();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), action.getActivityClass());
        // The extras go into the nested bundle under this key rather than the intent's top level,
        // because that is where the fragment class is read back from further down.
        IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle").putAll(action.getActivityExtras());
        BNZFragmentWrapperActivity accounts = start(intent);
        StatementsFragment fragment = (StatementsFragment) accounts.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Statements", accounts.getSupportActionBar().getTitle().toString());
        StatementsPresenter presenter = fragment.presenter;
        // Loading runs asynchronously, so the cell count is only meaningful once isLoading has
        // gone false.
        Session.idleUntil(() -> !presenter.viewState.isLoading.get());
        // one cell per open account, then the closing gap
        assertEquals(session.server.state.accounts.size() + 1, presenter.viewState.cells.size());

        RecyclerStatusPanelBinding list = DataBindingUtil.getBinding(fragment.getView());
        tap(list.recyclerView, 0);
        // The tap starts the next screen asynchronously; peek waits without consuming, and
        // getNextStartedActivity then takes the intent off the queue.
        Session.idleUntil(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        Intent statementsOfAccount = shadowOf(accounts).getNextStartedActivity();
        // assertSame checks that the class stored under this key in the wrapper bundle is exactly
        // the document list fragment, not a subclass.
        assertSame(DocumentListFragment.class, IntentBundleHelper.getOrCreateBundle(statementsOfAccount, "BundleWrapperBundle").getSerializable("BZFBW_CI"));

        BNZFragmentWrapperActivity statements = start(statementsOfAccount);
        Fragment documents = statements.getSupportFragmentManager().getFragments().get(0);
        FrameRecyclerBinding documentList = DataBindingUtil.getBinding(documents.getView());
        // three statements, then the closing gap
        assertEquals(4, documentList.getViewModel().viewState.cells.size());
        // Same manual layout as the account list; position 0 is the first statement, ahead of the
        // closing gap.
        tap(documentList.recyclerView, 0);
        Session.idleUntil(() -> shadowOf(statements).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(statements).getNextStartedActivity();
        // Only the MIME type is checked, not the document's location.
        assertEquals("application/pdf", pdf.getType());
    }
}
