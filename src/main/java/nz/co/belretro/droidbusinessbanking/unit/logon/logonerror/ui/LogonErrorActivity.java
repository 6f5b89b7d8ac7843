/*
 * Hosts the logon error screen. The constructor builds the view logic from app-component
 * providers, along with a Navigator that turns navigation calls into activity intents. onCreate
 * binds the layout, sets the view logic's target from that navigator, reads the error code stored
 * under "HAEC" in the wrapped bundle, and fills the observable state from the looked-up error or
 * from a generic fallback. A flag saved under "bsvl" stops a recreated activity from logging the
 * screen view twice. The view logic is registered as a lifecycle observer last, so its resume hook
 * only runs after setup is done.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.style.UiUtils;
import app.di2.AppComponent;
import app.databinding.LogonErrorBinding;
import app.proxy.WeakProxies;
import sollera.errors.SolleRaErrorLookup;
import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.logic.LogonErrorViewLogic;

public final class LogonErrorActivity extends VariantSpecificLoginActivity {

  public static final int NO_VALUE = 0;

  public LogonErrorViewLogic viewLogic;

  public final LogonErrorViewLogic.Navigator delegate;

  public LogonErrorActivity() {
    super();

    final AppComponent component = (AppComponent) UiUtils.getAppComponent();

    // Inherited fields are filled from the same providers that feed the view logic below.
    eventBus = component.sessionStoreProvider.get();
    interactionTimeout = component.cardApiProvider.get();
    navigationHelper = component.getAccountSummary();

    viewLogic = new LogonErrorViewLogic(
        component.getFeatureStore.get(),
        component.solleRaErrorProvider.get(),
        component.contextProvider.get(),
        component.getAnalytics.get(),
        component.sessionStoreProvider.get(),
        component.cardApiProvider.get(),
        component.getPushToken.get()
    );

    delegate = new LogonErrorViewLogic.Navigator() {
      @Override
      public void navigateTo(Class<? extends Activity> clazz) {
        startActivity(new Intent(LogonErrorActivity.this, clazz));
      }

      @Override
      public void openUri(String intentAction, String uriString) {
        final Intent intent = new Intent(intentAction);
        intent.setData(Uri.parse(uriString));

        startActivity(intent);
      }

      @Override
      public void finish() {
        LogonErrorActivity.this.finish();
      }

      @Override
      public void onErrorDisplayed(int timeoutCode) {
        // No action needed on this screen
      }
    };
  }

  @Override
  public void onBackPressed() {
    // Routed through the view logic so the "Back" warning is logged and the destination is
    // resolved by the state machine.
    viewLogic.goBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    final ActionBar titleActionBar = getSupportActionBar();
    if (titleActionBar != null) {
      titleActionBar.setTitle("");
    }

    final LogonErrorBinding binding =
        DataBindingUtil.inflate(getLayoutInflater(), R.layout.logon_error_activity, null, false);

    setContentView(binding.getRoot());

    binding.setViewLogic(viewLogic);

    final Intent intent = getIntent();

    // Must happen before goBack or a timeout event can reach the view logic, because both call
    // through target.
    viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);

    // Uses the wrapped bundle if the intent has one, otherwise obtains one through
    // IntentBundleHelper. Bundle.getInt returns 0 when "HAEC" is absent.
    final int errorCode = (intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle")
        : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")).getInt("HAEC");
    final SolleRaErrorLookup.SolleRaError error = viewLogic.solleRaErrorProvider.getError(errorCode);
    // An unknown code shows the generic title with no message or action, and tracks
    // "UnknownErrorCode" under the default screen name. In this branch no screen view is logged
    // and hasRestoredState stays false.
    if (error == null) {
      viewLogic.state.title.set(viewLogic.context.getString(R.string.error_generic));
      viewLogic.state.message.set("");
      viewLogic.state.actionVisible.set(false);
      viewLogic.analyticsProvider.trackError(viewLogic.screenName, "UnknownErrorCode");
    } else {
      // An empty analytics name keeps the default screen name.
      if (error.analyticsScreenName.length() > 0) {
        viewLogic.screenName = error.analyticsScreenName;
      }

      // Log the screen view only once, also across recreation
      viewLogic.hasRestoredState = savedInstanceState != null && savedInstanceState.getBoolean("bsvl");
      // Example: on first creation savedInstanceState is null, so the screen is logged and the
      // flag becomes true. After a rotation the saved "bsvl" is true, so logging is skipped.
      if (!viewLogic.hasRestoredState) {
        viewLogic.analyticsProvider.logScreen(viewLogic.screenName);
        viewLogic.hasRestoredState = true;
      }

      viewLogic.state.title.set(error.message);
      viewLogic.state.message.set(error.description);

      final String errorLinkUrl = error.linkUrl;
      final String errorLinkText = error.linkText;
      // The action is shown only when both the link URL and the link text are non-empty, because
      // openUri needs the URL to build its intent and the action shows the text.
      if (errorLinkUrl != null && errorLinkUrl.length() != 0
          && errorLinkText != null && errorLinkText.length() != 0) {
        viewLogic.linkUrl = error.linkUrl;
        viewLogic.state.linkText.set(error.linkText);
        viewLogic.state.actionVisible.set(true);
      } else {
        viewLogic.state.actionVisible.set(false);
      }
    }

    // Only called when logging is enabled; this screen's navigator ignores the call.
    if (viewLogic.sharedConfigurationProvider.isLoggingEnabled()) {
      delegate.onErrorDisplayed(viewLogic.timeoutCode);
    }

    getLifecycle().addObserver(viewLogic);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Persists the logged flag so onCreate can read it back after recreation.
    outState.putBoolean("bsvl", viewLogic.hasRestoredState);

    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The up arrow behaves exactly like back. Returning true marks the navigation as handled.
    viewLogic.goBack();

    return true;
  }
}
