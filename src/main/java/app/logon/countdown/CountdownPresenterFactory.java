/*
 * Provider that builds a CountdownPresenterImpl from a context, a code view, a time source and a
 * preference store, each pulled from its own injected provider.
 */
package app.logon.countdown;

import android.content.Context;

import app.logon.otp.view.CodeView;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import time.clock.api.TimeSource;

public final class CountdownPresenterFactory implements javax.inject.Provider {

  public final javax.inject.Provider<Context> contextProvider;
  public final javax.inject.Provider<CodeView> viewProvider;
  public final javax.inject.Provider<TimeSource> clockProvider;
  public final javax.inject.Provider<PreferenceStore> preferencesProvider;

  public CountdownPresenterFactory(javax.inject.Provider<Context> contextProvider,
                                   javax.inject.Provider<CodeView> viewProvider,
                                   javax.inject.Provider<TimeSource> clockProvider,
                                   javax.inject.Provider<PreferenceStore> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.clockProvider = clockProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
      // Each get pulls fresh dependencies and constructs a new presenter, whose constructor
      // attaches a listener to the view and reads the saved preferences, so repeated calls repeat
      // that work.
      Context context = contextProvider.get();
      CodeView view = viewProvider.get();
      TimeSource clock = clockProvider.get();
      PreferenceStore preferences = preferencesProvider.get();

      return new CountdownPresenterImpl(context, view, clock, preferences);
    }
}
