/*
 * Runs the texted-code step for a logged-on session against the test server: the screen asks for a
 * code, a wrong code is answered with the server's message in the code cell, and the right one
 * completes the step and registers a single soft token. A dynamic proxy stands in for the logon
 * state mapper so the answer the step gives it can be read as a list of strings. The customer
 * number in the session data acts as a flow key that each server reply replaces, e1s1 then e1s2
 * then e1s3, which shows each reply was applied in turn.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.logon.LogonInputMachine;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.ui.VerifySMSActivity;
import server.Screens;
import server.Session;

/** Job 9: a new device's logon asks for a texted code, checks it and registers the device's soft token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifySmsJobTest {

    /**
     * The unchecked cast of the proxy to T is sound because the proxy implements exactly type.
     */
    @SuppressWarnings("unchecked")
    /** Records each call as its method name (and its second argument when that is not an activity class); resolve gives Activity. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // For example resolve with a second argument SUCCESS is logged as "resolve SUCCESS",
            // while a call with one argument, or whose second argument is an Activity, logs just
            // its name.
            calls.add(method.getName() + (args != null && args.length > 1 && !(args[1] instanceof Activity) ? " " + args[1] : ""));
            // Methods returning Class get Activity.class and all others get null, so a mapper
            // method with a primitive return type would throw when called through this proxy.
            return method.getReturnType() == Class.class ? Activity.class : null;
        });
    }

    @Test
    public void theTextedCodeIsCheckedAndTheDeviceRegistered() throws Exception {
        Session session = Session.logOn();
        try {
            // the soft-token manager the app sets up when it starts
            ((DroidBusinessBankingApp) BNZApplication.instance).setupDatabase();
            List<String> calls = new ArrayList<>();
            // a recorder stands in for the logon state mapper, so the step's answer can be read off it
            Session.component().getFeatureStore = () -> recorder(LogonInputMachine.class, calls);
            // Seeds the flow key the first server reply is expected to replace.
            Session.component().logonSessionDataStore.get().setCustomerNumber("e1s1");
            VerifySMSActivity activity = Robolectric.buildActivity(VerifySMSActivity.class).setup().get();
            VerifySMSViewLogic logic = activity.viewLogic;

            // the screen's initial check asks for the text when the retriever has not
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // the reply's flow key is kept for the next step, and the code form shows
            Session.idleUntil(() -> "e1s2".equals(logic.logonSessionData.getCustomerNumber()));
            assertTrue(logic.state.showForm.get());

            // Types a code sure to be wrong: 111111 when the server sent 000000, otherwise 000000.
            Screens.type(activity, logic.state.smsCodeCell, "000000".equals(session.sentCode()) ? "111111" : "000000");
            // the code goes out after the keyboard delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the server's "wrong code" is shown in the code cell, and another code can be typed
            Session.idleUntil(() -> "The code is incorrect. Please try again.".equals(logic.state.smsCodeCell.displayText.get()));
            assertTrue(Screens.showsText(activity, "The code is incorrect. Please try again."));
            Screens.shot(activity, "sms-code-wrong");
            // The wrong code leaves neither a loading nor an error state, so the form stays open
            // for another try.
            assertFalse(logic.state.isLoading.get() || logic.state.hasError.get());

            Screens.type(activity, logic.state.smsCodeCell, session.sentCode());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Session.idleUntil(activity::isFinishing);
            assertTrue(calls.toString(), calls.contains("resolve SUCCESS"));
            // the next step goes on under the flow key the code's reply carried
            assertEquals("e1s3", logic.logonSessionData.getCustomerNumber());
            // Only one device exists after a wrong and a right code, so the failed try registered
            // nothing.
            assertEquals(1, session.server.state.devices.size());
            // The device name kept for later steps is the serial number the server stored.
            assertEquals(session.server.state.devices.get(0).get("softTokenSerialNumber"), logic.logonSessionData.getDeviceName());
        } finally {
            session.stop();
        }
    }
}
