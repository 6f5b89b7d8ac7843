package app.session.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import app.session.timeout.pool.TimeoutPoolImpl;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import nz.co.belretro.droidbusinessbanking.framework.session.logic.SessionTimeoutWorker;
import server.Session;

/** Job 20: the hub's log-off button ends the session at the server, and the timeout pool keeps it alive meanwhile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h1500dp")
public class LogOffJobTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void keepAlivePingsWhileATimeoutRunsAndLogOffEndsTheSession() {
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
    public void theTimeoutCheckWorkManagerRunsLogsOffARunOutSession() {
        androidx.work.WorkerParameters params = new androidx.work.WorkerParameters(java.util.UUID.randomUUID(), androidx.work.Data.EMPTY,
                java.util.Collections.emptyList(), null, 0, Runnable::run, null, null, null, null);
        // the factory this app's WorkManager is set up with (the process keeps the first test's WorkManager)
        SessionTimeoutWorker worker = (SessionTimeoutWorker) new app.di.factory2.MapWorkerFactory(((app.di.factory2.Module) Session.component().holder).workers)
                .createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), SessionTimeoutWorker.class.getName(), params);
        // the hub in the foreground
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        Session.component().logonSessionDataStore.get().setPinSetupComplete(true);
        Robolectric.buildActivity(BusinessFenleToActivity.class).setup();
        // the timer the hub sets (the component's) is the one the worker checks
        Session.component().timerProvider.get().setOffset(0);
        Session.component().timerProvider.get().setLimit(1000);
        assertEquals(androidx.work.ListenableWorker.Result.success(), worker.doWork());
        Session.idleUntil(() -> !session.serverSessionOpen());
        // the user is taken back to the start
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
    }

    static View find(View view) {
        for (int i = 0; !(view instanceof AppCompatButton) && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof AppCompatButton ? view : null;
    }
}
