/*
 * Initializes the application, then forwards to the logon state machine's default activity and
 * finishes. It looks for a session-timeout message under "HAEM" in three places in turn: the
 * wrapped bundle, a plain string extra, then the extras bundle. The result is stored on the
 * presenter. The presenter's target, an anonymous TimeoutView, starts the destination without a
 * transition animation and passes along the message, the original extras, or nothing. All of this
 * is skipped when the activity is already finishing.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.style.UiUtils;
import app.di2.AppComponent;
import d.a.a.a.m.a.sessiontimeout.SessionTimeoutPresenter;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

public final class MainActivity extends AppCompatActivity {

  public SessionTimeoutPresenter viewLogic;
  public final SessionTimeoutPresenter.TimeoutView navigator;

  public MainActivity() {
    super();

    final AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

    viewLogic = new SessionTimeoutPresenter(
        appComponent.getFeatureStore.get(),
        appComponent.logonSessionData.get()
    );

    navigator = new SessionTimeoutPresenter.TimeoutView() {
      @Override
      public void navigateTo(Class<? extends Activity> clazz) {
        startActivity(new Intent(MainActivity.this, clazz));
        // Zero enter and exit animations make the hand-off to the destination instantaneous.
        overridePendingTransition(0, 0);
      }

      @Override
      public void navigateToWithExtras(Class<? extends Activity> clazz, Bundle intentExtras) {
        final Intent intent = new Intent(MainActivity.this, clazz);

        intent.putExtras(intentExtras);

        startActivity(intent);
        overridePendingTransition(0, 0);
      }

      @Override
      public void navigateToWithMessage(Class<? extends Activity> clazz, String errorMessage) {
        final Intent intent = new Intent(MainActivity.this, clazz);

        // The message goes both into the wrapped bundle and, together with "HAEL" set to 3, into
        // plain extras, so the destination finds it by either lookup.
        final Bundle wrappedBundle = intent.hasExtra("BundleWrapperBundle")
            ? intent.getBundleExtra("BundleWrapperBundle")
            : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        wrappedBundle.putString("HAEM", errorMessage);

        final Bundle bundle = new Bundle();
        bundle.putInt("HAEL", 3);
        bundle.putString("HAEM", errorMessage);

        intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(0, 0);
      }

      @Override
      public void onSessionExpired() {
        // Ends this activity once the destination has been started.
        finish();
      }
    };
  }

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);

    // Application setup runs before the presenter gets its target or reads any state.
    BNZApplication.getInstance().initialize();

    viewLogic.setTarget(navigator);

    final Intent intent = getIntent();
    // Captured before any processing, so a finishing activity still clears timeouts but does not
    // navigate.
    final boolean finishing = isFinishing();

    // Clears pending session timeouts before any navigation starts.
    viewLogic.sessionTimeoutManager.clear();

    // The error message may come from the wrapped bundle, a plain extra or the extras bundle
    if (intent != null) {
      // Example: the wrapped message is empty and the plain extra is "X", so timeoutMessage
      // becomes "X". If both are empty, the extras bundle is read, which may give null.
      final String wrappedMessage = (intent.hasExtra("BundleWrapperBundle")
          ? intent.getBundleExtra("BundleWrapperBundle")
          : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")).getString("HAEM");
      viewLogic.timeoutMessage = wrappedMessage;
      if (wrappedMessage == null || wrappedMessage.length() == 0) {
        final String extraMessage = intent.getStringExtra("HAEM");
        viewLogic.timeoutMessage = extraMessage;
        if (extraMessage == null || extraMessage.length() == 0) {
          final Bundle extras = intent.getExtras();
          viewLogic.timeoutMessage = extras != null ? extras.getString("HAEM") : null;
        }
      } else {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
          extras.putInt("HAEL", 3);
          extras.putString("HAEM", viewLogic.timeoutMessage);
        }
      }
    }

    if (!finishing) {
      final Bundle extras = intent != null ? intent.getExtras() : null;
      final Class<? extends Activity> destination = viewLogic.stateMapper.getDefaultActivity();
      final String errorMessage = viewLogic.timeoutMessage;
      // A non-empty message takes precedence. Otherwise extras are forwarded when present, and
      // with neither the destination is started plainly.
      if (errorMessage == null || errorMessage.length() == 0) {
        if (extras == null) {
          viewLogic.target.navigateTo(destination);
        } else {
          viewLogic.target.navigateToWithExtras(destination, extras);
        }
      } else {
        viewLogic.target.navigateToWithMessage(destination, errorMessage);
      }
      // Runs on every non-finishing path, so this activity closes right after requesting the
      // destination.
      viewLogic.target.onSessionExpired();
    }
  }
}
