/*
 * Robolectric tests for the authenticator-only mode screen and its setup bottom sheet. After setup
 * the main looper is idled, so the sheet the screen adds on resume is attached. The tests click
 * the sheet's buttons through its data binding and idle again. They then check that the sheet is
 * gone and that the shown flag is set in the screen's shared preferences. The first test also
 * pauses and resumes to prove the flag stops a second offer, then checks that the screen's button
 * starts the authentication check and that back finishes.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.databinding.AuthenticationModeBindingImpl;
import app.databinding.AuthenticationModeSetupBottomSheetBinding;
import androidx.databinding.DataBindingUtil;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui.AuthenticationCheckActivity;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;

/** Job 14: the authenticator-only screen offers the mode setup sheet once, and its authenticator button opens the check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class AuthenticationModeJobTest {

    @Test
    public void theSetupSheetIsOfferedOnceAndTheAuthenticatorButtonOpensTheCheck() {
        // The controller is kept so the same activity can be paused and resumed later in the test.
        ActivityController<AuthenticationModeActivity> controller = Robolectric.buildActivity(AuthenticationModeActivity.class).setup();
        AuthenticationModeActivity activity = controller.get();
        // The sheet is added through queued main-thread work, so it is not attached until the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // the setup panel shows on the first resume; choosing a mode marks it shown and closes it
        assertTrue(activity.bottomSheetDialog.isAdded());
        // The binding comes from the sheet's own view, so the click lands on the sheet's real
        // button.
        AuthenticationModeSetupBottomSheetBinding sheet = DataBindingUtil.getBinding(activity.bottomSheetDialog.getView());
        sheet.setupButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.bottomSheetDialog.isAdded());
        // The default passed is false, so true can only come from the click having stored the
        // flag.
        assertTrue(activity.viewLogic.sharedPreferences.getBoolean(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, false));

        // not offered again on the next resume
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.bottomSheetDialog.isAdded());

        ((AuthenticationModeBindingImpl) activity.binding).mboundView1.performClick();
        assertEquals(AuthenticationCheckActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // back leaves the app
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notNowClosesTheSetupSheet() {
        AuthenticationModeActivity activity = Robolectric.buildActivity(AuthenticationModeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AuthenticationModeSetupBottomSheetBinding sheet = DataBindingUtil.getBinding(activity.bottomSheetDialog.getView());
        // Not now also stores the shown flag, so dismissing counts as having seen the offer.
        sheet.dismissButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.bottomSheetDialog.isAdded());
        assertTrue(activity.viewLogic.sharedPreferences.getBoolean(BusinessSharedPreferenceKey.SHOWN_AUTHENTICATOR_MODE_SETUP_PANEL, false));
    }
}
