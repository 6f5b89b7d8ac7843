/*
 * Base presenter for the authorisation screens: it passes BralaNiaView.class to ServiceProxy and
 * keeps a Context for resources and a LogSink for logging and tracking. Views are driven through
 * the inherited target, which the dialog replaces with a proxy around its own view field.
 * startCountdown sets the duration and colour on that target before restarting its countdown.
 */
package app.bralania.presenter;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * A base presenter to hold the shared logic between the international authorisation screens.
 */
public abstract class BralaNiaPresenter extends ServiceProxy<BralaNiaPresenter.BralaNiaView> {

  /**
   * A view interface containing the methods shared by the international authorisation screens.
   */
  public interface BralaNiaView {
    void showLoading(@NonNull String message);

    void showBralaNia(@NonNull String message);

    void hideBralaNia();

    void setProgressColor(@ColorInt int color);

    void setProgressDurationSeconds(int seconds);

    void setFromAccountName(@Nullable String accountName);

    void setFromAccountAmount(@Nullable String amount);

    void setToAccountName(@Nullable String accountName);

    void setToAccountAmount(@Nullable String amount);

    void showDeals();

    void hideDeals();

    void showDealsMessage(@NonNull String message);

    void showOverlay();

    void hideOverlay();

    void showGetBralaNiaButton();

    void hideGetBralaNiaButton();

    void showRateExpired(@NonNull String message);

    void hideRateExpired();

    void enableConfirm();

    void disableConfirm();

    void showAlert(@NonNull String title, @NonNull String message);

    void hideProgress();

    void showError(int errorCode, @NonNull String errorMessage);

    void close();

    void resetCountdown();
  }

  public final Context      context;
  public final LogSink rateRepository;

  /**
   * Both arguments are expected to be non-null, because the dialog and the progress listener read
   * context and rateRepository directly.
   */
  public BralaNiaPresenter(@NonNull Context context, @NonNull LogSink rateRepository) {
    super(BralaNiaView.class);
    this.context = context;
    this.rateRepository = rateRepository;
  }

  /**
   * Helper method to start the specified amount of seconds countdown.
   */
  public void startCountdown(int seconds) {
    // Duration and colour are set before resetCountdown so the restarted countdown uses them, e.g.
    // startCountdown(30) runs a 30-second countdown in bralaNiaProgressColor.
    target.setProgressDurationSeconds(seconds);
    target.setProgressColor(context.getResources().getColor(R.color.bralaNiaProgressColor));
    target.resetCountdown();
  }
}
