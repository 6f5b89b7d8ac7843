/*
 * Follows activity starts by checking Robolectric's record of the next started activity after each
 * screen is set up and idled for two seconds. Only starts made within that idle time are followed.
 * The loop stops when no start is recorded or after ten hops, and the last activity built is the
 * one reported and captured.
 */
package nz.co.belretro.droidbusinessbanking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher does: installs the manifest's providers, starts the
 * manifest's MAIN/LAUNCHER activity, follows each activity it starts, then prints the screen shown
 * with its visible texts and writes target/screens/start.png. Surefire's default pattern skips this
 * class; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        server.BankServer bank = server.BankServer.start(0); // the replacement server on a free loopback port
        System.setProperty("server.baseUrl", bank.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Each provider class is loaded by its manifest name and created with its ProviderInfo
        // before any activity starts.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // The ten-hop cap ends the loop even if screens keep starting one another.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            System.out.println("[start] starting " + intent.getComponent().getClassName());
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, with the intent that
            // started it.
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Reading the next started activity consumes it; a null result ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("[start] shown: " + shown.getClass().getName());
        // The screenshot is of the last activity built, saved under the name "start".
        server.Screens.shot(shown, "start");
    }
}
