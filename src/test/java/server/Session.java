/*
 * Starts the replacement server and logs the seeded user on through the app's own logon query, so
 * a test begins with the app signed in. logOn first clears static caches that would carry state
 * between tests, then publishes the server's URL as the server.baseUrl system property; stop
 * undoes both the server and the property. The other helpers run queries and wait for them on the
 * main looper, read the codes the server sends, and drive the first logon screens.
 */
package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.di2.AppComponent;
import app.logon.softtoken.LegacySoftTokenLogon;
import nz.co.belretro.droidbusinessbanking.common.queries.server.AbstractBNZQuery;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui.WelcomeActivity;

/** Test support: the replacement server started and the seeded user logged on through the app's logon query. */
public final class Session {

    public final BankServer server;

    private Session(BankServer server) {
        this.server = server;
    }

    /**
     * The order matters: caches are cleared, the server is running and its URL is published, all
     * before the logon query runs.
     */
    public static Session logOn() throws Exception {
        // FileProvider keeps each authority's root paths across tests, and every test has its own data dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Play services (basement 17.0.0) keeps the first test's package manager and the manifest's version
        // meta-data it read through it; read through an earlier test's package manager the version is 0, and the
        // security provider check (PlayServicesChecker) then throws on the request thread
        Object wrappers = field(com.google.android.gms.common.wrappers.Wrappers.class, "zzhz").get(null);
        field(com.google.android.gms.common.wrappers.Wrappers.class, "zzhy").set(wrappers, null);
        field(com.google.android.gms.common.internal.zzp.class, "zzeo").set(null, false);
        Session session = new Session(BankServer.start(0));
        System.setProperty("server.baseUrl", session.server.baseUrl());
        component().getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        // run waits for the query, so the user is logged on when logOn returns; otherwise the
        // assert in idleUntil fails after 30 seconds.
        run(logon);
        return session;
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public void stop() {
        server.stop();
        // Cleared so that a later test does not reach a stopped server.
        System.clearProperty("server.baseUrl");
    }

    /** The last code the server sent by text or e-mail (it prints it; a test reads it here). */
    public String sentCode() {
        return sentCode(server);
    }

    /** The last code the server sent, for a test that started the server itself. */
    public static String sentCode(BankServer server) {
        // the app may hold more than one server session; the code is on the one that sent it
        return server.sessions.values().stream().map(x -> x.verificationCode).filter(java.util.Objects::nonNull).findFirst().orElse(null);
    }

    /** Whether the server still holds any session of the app's (a log-off ends it). */
    public boolean serverSessionOpen() {
        return !server.sessions.isEmpty();
    }

    public static AppComponent component() {
        return (AppComponent) BNZApplication.instance.appComponent;
    }

    /** Runs a query on its own thread and waits for either callback on the main looper. */
    public static void run(AbstractBNZQuery<?> query) {
        // A one-element array, because a lambda can only write through an effectively final
        // reference; the success and failure callbacks both set it.
        boolean[] done = {false};
        query.execute(() -> done[0] = true, () -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /** From the app's start on a fresh install: the welcome screen's Set up now opens the first logon, with the access number and password typed. */
    public static FirstLoginActivity firstLogon(String password) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Activity welcome = Robolectric.buildActivity(
                WelcomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.shown(welcome.getWindow().getDecorView(), "Set up now").performClick();
        FirstLoginActivity logon = Robolectric.buildActivity(
                FirstLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Typed straight into the value fields, with no looper idle afterwards.
        SGCellForm.viewBindingOf(logon.binding.firstCellForm).ValueEditText.setText(BankState.ACCESS_ID);
        SGCellForm.viewBindingOf(logon.binding.secondCellForm).ValueEditText.setText(password);
        return logon;
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Checks, sleeps 10 ms, then runs the main looper, until the condition holds or 30 seconds
        // pass. The final assert reads the condition once more, so one met at the deadline still
        // passes.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }
}
