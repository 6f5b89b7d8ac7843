package app.session.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.joda.time.DateTimeUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.session.timeout.pool.TimeoutPoolImpl;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui.WelcomeActivity;
import server.Screens;
import server.Session;

/**
 * Job 20: the hub's log-off button ends the session at the server, and the timeout pool keeps it alive meanwhile;
 * a session left idle, in front or in the background, runs out at the server and back to the start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp", instrumentedPackages = "androidx.work")
public class LogOffJobTest {

    private Session session;
    /** When the hub, whose start starts the session's timeout, was opened (looper time). */
    private long hubOpened;

    @Before
    public void freshApp() throws Exception {
        // a WorkManager of this test's app (the process would keep the first test's) in the app's own process, and
        // the app's clock on the looper's
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        long now = System.currentTimeMillis() - SystemClock.uptimeMillis();
        DateTimeUtils.setCurrentMillisProvider(() -> now + SystemClock.uptimeMillis());
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
    }

    @After
    public void stop() {
        DateTimeUtils.setCurrentMillisSystem();
        session.stop();
    }

    @Test
    public void keepAlivePingsWhileATimeoutRunsAndLogOffEndsTheSession() throws Exception {
        session = Session.logOn();
        TimeoutPoolImpl pool = (TimeoutPoolImpl) Session.component().cardApiProvider.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long before = pool.lastPing;
        pool.addTimeout(300);
        Session.idleUntil(() -> pool.lastPing > before);

        Session.component().logonSessionDataStore.get().setPinSetupComplete(true);
        BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
        View logOff = find(hub.findViewById(R.id.FenleToActivity_NavDrawer));
        logOff.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Session.idleUntil(() -> !session.serverSessionOpen());
        // the hub shows the welcome again through the main screen, telling it why
        Intent last = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), last.getComponent().getClassName());
        assertEquals(1, last.getIntExtra("HAEL", 0));
        assertTrue(hub.isFinishing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idleInFrontTheSessionRunsOutToTheStart() throws Exception {
        ActivityController<BusinessFenleToActivity> hub = openHub();
        runUntil(() -> !session.serverSessionOpen());
        long idle = SystemClock.uptimeMillis() - hubOpened;
        // the timeout check WorkManager runs ends the session once its five minutes have run out
        assertTrue(idle > 300_000 && idle < 400_000);
        Intent start = startedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // the start: the logon's first screen
        Robolectric.buildActivity(MainActivity.class, start).setup();
        Activity first = Robolectric.buildActivity(WelcomeActivity.class, startedActivity()).setup().get();
        Screens.shot(first, "run-out-start");
        leave(hub);
    }

    @Test
    public void runOutInTheBackgroundTheReturnGoesToTheStart() throws Exception {
        ActivityController<BusinessFenleToActivity> hub = openHub();
        hub.pause().stop();
        runUntil(() -> !session.serverSessionOpen());
        long away = SystemClock.uptimeMillis() - hubOpened;
        // the check ended the session in the background, and opened nothing there
        assertTrue("away " + away, away > 300_000 && away < 400_000);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        hub.start().resume();
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
        leave(hub);
    }

    /** The app started on its first screen, then the hub after logon, with the app's process lifecycle. */
    private ActivityController<BusinessFenleToActivity> openHub() throws Exception {
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        // the check the app's start schedules finds no session yet
        runUntil(() -> SystemClock.uptimeMillis() > 60_000);
        session = Session.logOn();
        // the looper's clock may move on while the hub sets up, after its timeout has started
        hubOpened = SystemClock.uptimeMillis();
        ActivityController<BusinessFenleToActivity> hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        start.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return hub;
    }

    /** The process lifecycle outlives this test's app: the app stops hearing it, and its last screen goes. */
    private static void leave(ActivityController<BusinessFenleToActivity> hub) {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(((DroidBusinessBankingApp) RuntimeEnvironment.getApplication()).logic);
        hub.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the looper's clock, which the app's follows, with WorkManager's threads, until the condition holds.
     * Each looper second waits 10 ms for those threads, so on a busy machine a check due at five minutes lands some looper seconds later.
     */
    private static void runUntil(BooleanSupplier condition) {
        long start = SystemClock.uptimeMillis();
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() - start < 600_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Intent startedActivity() {
        Intent[] started = {null};
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    static View find(View view) {
        for (int i = 0; !(view instanceof AppCompatButton) && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof AppCompatButton ? view : null;
    }
}
