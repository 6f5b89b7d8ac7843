package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.databinding.AppLayouts;
import app.databinding.DralaToBinding2;
import app.databinding.DralaToPinBinding;
import app.databinding.PasswordLogonBinding;
import app.logon.everydaypassword.PasswordLogonPresenter2;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import server.BankState;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/**
 * Everyday logon on a registered device: the password panel (the screen's first panel without a
 * PIN) hands the password to the soft-token logon, which seals it with the bank's key before
 * anything is sent. The key is a placeholder in this tree, so sealing fails and the screen shows
 * the general error, as it does for any logon that fails on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class DralaToActivityTest {

    private DralaToActivity activity;
    private PasswordLogonPresenter2 presenter;

    @Before
    public void open() throws Exception {
        AppLayouts.map(R.layout.everyday_login_activity, DralaToBinding2::new);
        AppLayouts.map(R.layout.everyday_login_password, PasswordLogonBinding::new);
        AppLayouts.map(R.layout.everyday_login_pin, DralaToPinBinding::new);
        // the logon state mapper is not in the build yet; nothing here moves on to another screen
        Session.component().getFeatureStore = () -> null;
        activity = Robolectric.buildActivity(DralaToActivity.class).setup().get();
        // the soft token registered on this device gives the one-time code the logon carries
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        token.serialNumber = "ST1";
        GarvelixMobileManager.instance.token = token;
        GarvelixMobileManager.instance.fastAccessId = "FA2";
        presenter = activity.binding.passwordField.presenter;
    }

    @After
    public void forgetTheToken() {
        GarvelixMobileManager.instance.token = null;
        GarvelixMobileManager.instance.fastAccessId = null;
    }

    private void submit(String password) {
        presenter.viewState.passwordCell.input.set(password);
        presenter.submitPassword();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePasswordPanelLogsOnThroughTheSoftTokenAndShowsAFailureAsTheGeneralError() {
        assertEquals(View.VISIBLE, activity.binding.passwordField.getVisibility());
        submit(BankState.PASSWORD);

        SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004);
        assertEquals(activity.getString(R.string.general_fatal_error), dialog.getArguments().getString("MADFM"));
        // the panel is ready for another try
        assertEquals("", presenter.viewState.passwordCell.input.get());
        assertFalse(presenter.viewState.loggingIn.get());
        assertFalse(Session.component().everydayLogonPasswordProvider.get().isHandled());
    }

    @Test
    public void aPasswordOutsideTheRulesStaysOnThePanel() {
        for (String password : new String[]{"harbour", "harb1", "harbour12"}) {
            submit(password);
            assertEquals(activity.getString(R.string.DralaToPassword_6To8Alphanumeric), presenter.viewState.passwordCell.displayText.get());
            assertTrue(presenter.passwordSubmitted);
            assertFalse(presenter.viewState.loggingIn.get());
        }
        assertEquals(null, SGMaterialAlertDialogFragment.findByRequestCode(activity.getSupportFragmentManager(), 2004));
    }
}
