/*
 * Places a soft token with a serial number and fast access id on GarvelixMobileManager.instance.
 * It then opens the mobile authenticator screen and compares the code shown with one the manager
 * generates. Both fields are cleared after each test because the manager instance outlives it.
 */
package nz.co.belretro.droidbusinessbanking.features.logon.mobileauthenticator.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.mobileauth.view.MobileAuthenticatorViewModel;
import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import server.Session;
import vendor.otp.sdk.base.token.OtpToken;

/** Job 19: the mobile authenticator shows the registered soft token's one-time passcode, split in two groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class MobileAuthenticatorJobTest {

    @After
    public void forgetTheToken() {
        GarvelixMobileManager.instance.token = null;
        GarvelixMobileManager.instance.fastAccessId = null;
    }

    @Test
    public void theScreenShowsTheTokensCurrentCode() {
        BNZApplication.instance.initialize();
        OtpToken token = new OtpToken();
        token.seed = new byte[20];
        token.serialNumber = "ST1";
        GarvelixMobileManager.instance.token = token;
        GarvelixMobileManager.instance.fastAccessId = "FA2";

        MobileAuthenticatorActivity screen = Robolectric.buildActivity(MobileAuthenticatorActivity.class).setup().get();
        MobileAuthenticatorViewModel.MobileAuthenticatorFields shown = screen.presenter2.fields;
        // Waits until the code is visible, and only then generates the expected code.
        Session.idleUntil(() -> shown.codeVisibility.get() == View.VISIBLE);
        String code = GarvelixMobileManager.instance.generateOtp();
        // The shown code is split after its third character, so a six-digit code 123456 shows as
        // "123 456".
        assertEquals(code.substring(0, 3) + " " + code.substring(3), shown.code.get());
        // The countdown stays invisible while the code is shown.
        assertEquals(View.INVISIBLE, shown.countdownVisibility.get());
    }
}
