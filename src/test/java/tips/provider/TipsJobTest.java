/*
 * Tests the tips provider held by the session component's billsStore, with a fresh session logged
 * on before each test and stopped after it. One test calls the provider directly, one drives the
 * tips screen that its intent opens, and one counts the provider out and logs on again. button()
 * lets the screen test find and press buttons by their visible label.
 */
package tips.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.tips.view.TipsFragment;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import nz.co.belretro.droidbusinessbanking.framework.ui.BNZFragmentWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import server.Screens;
import server.Session;

/** The tips: offered from the first logon since the app started until dismissed or counted out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipsJobTest {

    private Session session;
    private TipPageContract tips;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        tips = Session.component().billsStore.get();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void theFirstSessionOffersThreePagesInTheWrapperUntilDismissed() {
        assertTrue(tips.isNextEnabled());
        assertTrue(tips.isLastPage());
        assertEquals(3, tips.getTipPages().size());
        // The wrapper intent names TipsFragment under BZFBW_CI as the screen class to host.
        assertEquals(TipsFragment.class, tips.getIntent().getBundleExtra("BundleWrapperBundle").getSerializable("BZFBW_CI"));
        // onBack is the dismissal, and from then on the provider stops offering tips.
        tips.onBack();
        assertFalse(tips.isNextEnabled());
    }

    @Test
    public void theTipsScreenPagesThroughTheTipsAndItsLastButtonClosesIt() throws Exception {
        BNZFragmentWrapperActivity host = Robolectric.buildActivity(BNZFragmentWrapperActivity.class, tips.getIntent()).setup().get();
        TipsFragment screen = (TipsFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, screen.mViewPager.getAdapter().getCount());
        View window = host.getWindow().getDecorView();
        button(window, "NEXT").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The native graphics mode on the class is what lets this screenshot render real pixels.
        Screens.shot(host, "tips-2");
        button(window, "BACK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.mViewPager.getCurrentItem());
        // On the first page no shown BACK button exists, so the search returns null.
        assertNull(button(window, "BACK"));
        for (int page = 1; page <= 3; page++) {
            // Pages 1 and 2 press NEXT and page 3 presses DONE. The pager index goes 1, then 2,
            // then stays at 2, hence min(page, 2), and DONE finishes the host.
            button(host.getWindow().getDecorView(), page < 3 ? "NEXT" : "DONE").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Math.min(page, 2), screen.mViewPager.getCurrentItem());
        }
        assertTrue(host.isFinishing());
    }

    /**
     * Searches depth first, checking children before the view itself. It matches only shown
     * TextViews, ignores case in the label, and returns the first match or null.
     */
    static TextView button(View view, String label) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equalsIgnoreCase(label) ? (TextView) view : null;
    }

    @Test
    public void sixCountsHideThemAndALaterSessionDoesNotTurnThemBackOn() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five counted offers still leave tips on, and the sixth onNext turns them off.
            tips.onNext();
        }
        assertTrue(tips.isNextEnabled());
        tips.onNext();
        assertFalse(tips.isNextEnabled());
        // The stored counter and screen flag are reset before the new logon, yet the tips stay off
        // afterwards.
        Session.component().getBuildHelper().putInt(BusinessSharedPreferenceKey.SHOW_TIPS_COUNTER, 0);
        Session.component().getBuildHelper().putBoolean(BusinessSharedPreferenceKey.SHOW_TIPS_SCREEN, false);
        session.stop();
        session = Session.logOn();
        assertFalse(tips.isNextEnabled());
    }
}
