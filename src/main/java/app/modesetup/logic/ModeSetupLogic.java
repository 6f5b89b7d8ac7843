/*
 * A ServiceProxy typed on ModeSetupListener that holds the analytics sink and an analyticsTracked
 * flag as state. The listener's three callbacks cover finishing setup, opening another activity
 * and cancelling.
 */
package app.modesetup.logic;

import android.app.Activity;

import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;

public final class ModeSetupLogic extends ServiceProxy<ModeSetupLogic.ModeSetupListener> {

  public boolean analyticsTracked;

  public final LogSink analytics;

  public interface ModeSetupListener {
    void onSetupDone();

    void openActivity(Class<? extends Activity> activity);

    void onCancelled();
  }

  public ModeSetupLogic(final LogSink analyticsProvider) {
    super(ModeSetupListener.class);
    analytics = analyticsProvider;
  }
}
