/*
 * Drives the tax certificate screen end to end in a logged-on session. The activity is launched
 * with the intent and extras the documents menu action supplies, the list fragment loads
 * certificates from the session's server, and a tap on the first row downloads that certificate.
 * Expected titles and file names use the previous calendar year, so the assertions hold whenever
 * the tests run. The second test makes activity starts check for a handler, so with nothing able
 * to view a PDF the tap must still save the file and leave the screen open.
 */
package app.calvevia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Year;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.calvevia.CalveViaViewModel;
import app.databinding.RecyclerStatusBinding2;
import app.documents.navaction.DocumentsCalveViaNavAction;
import app.util.IntentBundleHelper;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.framework.ui.BNZFragmentWrapperActivity;
import server.Session;

/** Tax certificates: the documents menu's action opens the list in the fragment host; it lists the server's certificates and a tap downloads one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class TaxCertificatesScreenTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void theListShowsTheServersCertificatesAndATapOpensThePdf() {
        // as the documents menu's navigator starts it
        DocumentsCalveViaNavAction action = new DocumentsCalveViaNavAction();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), action.getActivityClass());
        // The action's extras go into the nested bundle keyed BundleWrapperBundle, not onto the
        // intent directly.
        Bundle extras = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        extras.putAll(action.getActivityExtras());
        // Robolectric's setup takes the activity through create, start and resume, so its fragment
        // exists once this returns.
        BNZFragmentWrapperActivity activity = Robolectric.buildActivity(BNZFragmentWrapperActivity.class, intent).setup().get();
        // The first fragment is taken to be the certificate list; the cast fails if any other
        // fragment is first.
        CalveViaListFragment fragment = (CalveViaListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        CalveViaViewModel model = fragment.viewLogic;

        // The list loads from the server, so the test idles until the loading flag drops before
        // reading the items.
        Session.idleUntil(() -> !model.uiState.loading.get());
        assertEquals(2, model.uiState.items.size());
        int lastYear = Year.now().getValue() - 1;
        assertEquals("Resident withholding tax " + lastYear, ((SGCellFlexiModel) model.uiState.items.get(0)).valueText.get());
        assertEquals("31 Mar " + lastYear, ((SGCellFlexiModel) model.uiState.items.get(0)).subtitleText.get());

        RecyclerStatusBinding2 binding = DataBindingUtil.getBinding(fragment.getView());
        RecyclerView list = binding.recyclerView;
        // A RecyclerView creates no child views until it is measured and laid out, so the click
        // needs this explicit layout pass.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // The tap starts a download, and the test idles until the resulting view intent has been
        // queued.
        Session.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // saved only when the server answered 200 with the file
        assertEquals("content://nz.co.belretro.droidbusinessbanking.fileprovider/download/RWT" + lastYear, view.getData().toString());
    }

    @Test
    public void aTapOnAPhoneWithNoPdfViewerLeavesTheListOpen() {
        // checkActivities(true) makes starting an activity fail when no activity can handle the
        // intent, as on a phone without a PDF viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        DocumentsCalveViaNavAction action = new DocumentsCalveViaNavAction();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), action.getActivityClass());
        IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle").putAll(action.getActivityExtras());
        BNZFragmentWrapperActivity activity = Robolectric.buildActivity(BNZFragmentWrapperActivity.class, intent).setup().get();
        CalveViaListFragment fragment = (CalveViaListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Session.idleUntil(() -> !fragment.viewLogic.uiState.loading.get());

        RecyclerView list = ((RecyclerStatusBinding2) DataBindingUtil.getBinding(fragment.getView())).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // The file is expected in the cache's Download folder, named RWT plus last year, matching
        // the content URI in the first test.
        java.io.File saved = new java.io.File(activity.getCacheDir(), "Download/RWT" + (Year.now().getValue() - 1));
        // Waits for both the saved file and the downloader no longer reporting a download in hand.
        Session.idleUntil(() -> saved.exists() && !fragment.viewLogic.downloadProvider.isHandled());
        // The failed start must neither finish the activity nor leave a started intent behind.
        assertEquals(false, activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
