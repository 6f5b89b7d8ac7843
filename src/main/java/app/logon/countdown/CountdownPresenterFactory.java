package app.logon.countdown;

import android.content.Context;

import app.logon.otp.view.CodeView;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import time.clock.api.TimeSource;

/**
 * Each get() fetches all four dependencies anew and builds a separate presenter.
 */
public final class CountdownPresenterFactory implements o.a.a {

  public final o.a.a<Context> contextProvider;
  public final o.a.a<CodeView> viewProvider;
  public final o.a.a<TimeSource> clockProvider;
  public final o.a.a<PreferenceStore> preferencesProvider;

  public CountdownPresenterFactory(o.a.a<Context> contextProvider,
                                   o.a.a<CodeView> viewProvider,
                                   o.a.a<TimeSource> clockProvider,
                                   o.a.a<PreferenceStore> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.clockProvider = clockProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
      Context context = contextProvider.get();
      CodeView view = viewProvider.get();
      TimeSource clock = clockProvider.get();
      PreferenceStore preferences = preferencesProvider.get();

      // Construction attaches the new presenter's listener to the view and reads persisted state
      // again.
      return new CountdownPresenterImpl(context, view, clock, preferences);
    }
}
