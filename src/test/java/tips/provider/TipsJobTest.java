package tips.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import accounts.model.store.LoginAccountsTest;
import app.tips.view.TipsFragment;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import server.Session;

/** The tips: offered from the first logon since the app started until dismissed or counted out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginAccountsTest.App.class)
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
        assertEquals(TipsFragment.class, tips.getIntent().getBundleExtra("BundleWrapperBundle").getSerializable("BZFBW_CI"));
        tips.onBack();
        assertFalse(tips.isNextEnabled());
    }

    @Test
    public void sixCountsHideThemAndALaterSessionDoesNotTurnThemBackOn() throws Exception {
        for (int i = 0; i < 5; i++) {
            tips.onNext();
        }
        assertTrue(tips.isNextEnabled());
        tips.onNext();
        assertFalse(tips.isNextEnabled());
        Session.component().getBuildHelper().putInt(BusinessSharedPreferenceKey.SHOW_TIPS_COUNTER, 0);
        Session.component().getBuildHelper().putBoolean(BusinessSharedPreferenceKey.SHOW_TIPS_SCREEN, false);
        session.stop();
        session = Session.logOn();
        assertFalse(tips.isNextEnabled());
    }
}
