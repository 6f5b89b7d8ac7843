package app.fxrates.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bank.client.business.features.fenleto.main.ui.FragmentShowRunnable;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import fenleto.navmenu.actions.FxRatesNavAction;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.fxrates.ui.FXRatesHowToUseActivity;
import server.Screens;
import server.Session;

/** A customer without international payments sees the FX rates' how-to button; it opens the one-page what's-new pager, closed by its button. Back from another screen, the rate tabs still work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class HowToUseJobTest {

    /** Shows the FX rates screen in the hub, as its nav menu item does. */
    private static FxRatesHostFragment showRates(BusinessFenleToActivity hub) {
        hub.getSupportFragmentManager().beginTransaction()
                .replace(R.id.FenleToActivity_ContentContainer, new FxRatesNavAction().createFragment()).commitNow();
        return (FxRatesHostFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
    }

    @Test
    public void theHowToButtonOpensTheHowToPageAndCloseFinishesIt() throws Exception {
        Session session = Session.logOn();
        try {
            BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
            FxRatesHostFragment rates = showRates(hub);
            assertEquals(View.VISIBLE, rates.howToUseButton.getVisibility());
            rates.howToUseButton.performClick();
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(FXRatesHowToUseActivity.class.getName(), opened.getComponent().getClassName());

            FXRatesHowToUseActivity howTo = Robolectric.buildActivity(FXRatesHowToUseActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, howTo.pageCount);
            // the single page is the last: only the close button shows
            assertEquals(View.GONE, howTo.nextButton.getVisibility());
            assertEquals(View.VISIBLE, howTo.doneButton.getVisibility());
            assertEquals("Close", howTo.doneButton.getText().toString());
            TextView title = howTo.findViewById(R.id.FXRatesHowToUseFragment_TitleText);
            assertEquals("Buy and sell foreign currency", title.getText().toString());
            howTo.doneButton.performClick();
            assertEquals(true, howTo.isFinishing());
        } finally {
            session.stop();
        }
    }

    @Test
    public void afterComingBackFromAnotherScreenTheRateTabsStillWork() throws Exception {
        Session session = Session.logOn();
        try {
            BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
            FxRatesHostFragment rates = showRates(hub);
            // the buy rates show first
            Session.idleUntil(() -> Screens.showsText(hub, "0.6123"));
            // another screen goes over the rates on the back stack, as the hub opens one, and back returns to the rates
            new FragmentShowRunnable(hub, new Fragment()).run();
            hub.getSupportFragmentManager().executePendingTransactions();
            hub.getSupportFragmentManager().popBackStackImmediate();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(2, rates.tabLayout.getTabCount());
            rates.tabLayout.getTabAt(1).view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, rates.viewPager.getCurrentItem());
            assertEquals(1, rates.presenter.selectedIndex);
            // the sell page shown loads the sell rates (USD 0.5871 on the replacement server)
            Session.idleUntil(() -> Screens.showsText(hub, "0.5871"));
            Screens.shot(hub, "fxrates-back");
        } finally {
            session.stop();
        }
    }
}
