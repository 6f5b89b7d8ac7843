/*
 * Starts an in-process bank server for each test, points the app at it through a system property,
 * and then drives MainActivity and the activity it launches under Robolectric until the version
 * dialog appears. Each test sets one version field on the server state before calling startApp,
 * because the app reads the versions during its start. The first test covers the forced-update
 * case: the dialog cannot be cancelled, and its top button starts a view intent. The second covers
 * the optional case, where the bottom button dismisses the dialog.
 */
package nz.co.belretro.droidbusinessbanking.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.VerticalDialog;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import server.BankServer;
import server.Session;

/**
 * The app's start asks the server for the app versions half a second after MainActivity runs
 * initialize(), and puts the update dialog on the screen then on top (the one the running task
 * reports; Robolectric's activity manager is told it, as a device would report it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    /**
     * This is a field initializer, and JUnit makes a fresh instance for every test, so each test
     * gets its own server, which stop shuts down.
     */
    private final BankServer bank = start();

    private static BankServer start() {
        try {
            // Port 0 lets the server take any free port, so the base URL is read back only after
            // the server has started.
            BankServer bank = BankServer.start(0);
            // The property is set before any activity is built, so the app's network code already
            // sees this server's URL.
            System.setProperty("server.baseUrl", bank.baseUrl());
            return bank;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stop() {
        bank.stop();
    }

    private VerticalDialog startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity starts another activity instead of showing the dialog itself, so that
        // intent is built into a real activity for the dialog to attach to.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        // By default Robolectric's ActivityManager reports no tasks; this single task names the
        // launched activity as the top one, so the dialog is shown there.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Advancing the clock by one second passes the half-second delay before the version
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reply arrives asynchronously, so work keeps being processed until the latest dialog
        // is a VerticalDialog.
        Session.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VerticalDialog);
        return (VerticalDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aVersionBelowTheMinimumMustUpdateAndCannotCloseTheDialog() throws Exception {
        bank.state.minimumVersion = "1.2.0";
        VerticalDialog dialog = startApp();
        assertEquals("Version 1.0.0 is no longer supported; please update the app", dialog.mainText.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.topButton.performClick();
        // Runs the work the click posted, so the store intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=nz.co.belretro.droidbusinessbanking", store.getDataString());
    }

    @Test
    public void aNewerVersionIsOfferedAndCanBeClosed() throws Exception {
        bank.state.currentVersion = "1.1.0";
        VerticalDialog dialog = startApp();
        assertEquals("A new version is out; you have 1.0.0", dialog.mainText.getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.bottomButton.performClick();
        // Lets the dismissal posted by the click take effect before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
