/*
 * Checks how the logon error screen presents a refusal code. openFor builds a first-logon activity
 * and asks its delegate to navigate to LogonErrorActivity with the code. It then builds the error
 * screen from the exact intent that navigation started, so extras travel as they do in the app.
 * The tests read the view logic's state fields, click the help link and press back, and capture
 * each started intent through the Robolectric shadow.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.databinding.LogonErrorBindingImpl;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;

/** Job 17: a logon refused with a known error code shows its text and help link; back returns to the first logon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class LogonErrorJobTest {

    /** The logon error screen as the first logon opens it for a refusal code. */
    private LogonErrorActivity openFor(int code) {
        // a device not yet set up (the token manager outlives a test)
        GarvelixMobileManager.instance.token = null;
        // The first logon is built here only so its delegate can create the navigation intent for
        // the code.
        FirstLoginActivity logon = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        logon.delegate.navigateToResult(LogonErrorActivity.class, code);
        Intent intent = shadowOf(logon).getNextStartedActivity();
        // Building from the captured intent gives the error screen the code exactly as the
        // delegate packed it.
        return Robolectric.buildActivity(LogonErrorActivity.class, intent).setup().get();
    }

    @Test
    public void aLockedLogonIsExplainedWithItsHelpLinkAndBackGoesToTheFirstLogon() {
        // 501703 has its own description and link URL resources, which the assertions compare
        // against.
        LogonErrorActivity screen = openFor(501703);
        assertEquals("Your logon is locked", screen.viewLogic.state.title.get());
        assertEquals(screen.getString(R.string.SolleRaError_501703_Description), screen.viewLogic.state.message.get());
        assertTrue(screen.viewLogic.state.actionVisible.get());
        assertEquals("Contact us", screen.viewLogic.state.linkText.get());
        LogonErrorBindingImpl binding = DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        // The help link's click starts an ACTION_VIEW intent whose data is the code's LinkUrl
        // string.
        binding.helpLink.performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(screen.getString(R.string.SolleRaError_501703_LinkUrl), help.getDataString());

        // Back does more than close the screen: it starts FirstLoginActivity and finishes the
        // error screen.
        screen.onBackPressed();
        assertEquals(FirstLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownCodeShowsTheGenericTitleWithoutALink() {
        // 123 is a code with no text of its own, so the title falls back to error_generic and the
        // action link is hidden.
        LogonErrorActivity screen = openFor(123);
        assertEquals(screen.getString(R.string.error_generic), screen.viewLogic.state.title.get());
        assertFalse(screen.viewLogic.state.actionVisible.get());
    }
}
