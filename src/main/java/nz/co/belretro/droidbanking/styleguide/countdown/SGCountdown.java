/*
 * A countdown view that shows the remaining time as a shrinking image and an m:ss label. start
 * records the time on the elapsed-realtime clock and schedules tickRunnable on the main-thread
 * handler. tickRunnable reposts itself every 35 ms while running, erasing a growing part of the
 * image until the duration has passed. Start and finish events go to the TimerListener, or are
 * kept as pending flags and replayed when a listener is set later. The timing state is saved to
 * and restored from a Bundle, and the static helpers convert those Bundle keys to and from JSON.
 */
package nz.co.belretro.droidbanking.styleguide.countdown;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import ui.countdown.CountdownState;
import app.ui.binding.SgCountdownBinding;

import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;

public class SGCountdown extends LinearLayout {

  public interface TimerListener {
    void onStarted();
    void onFinished();
  }

  public enum ComponentVisibility {
    Image, Text, Both
  }

  public final Handler handler = new Handler(Looper.getMainLooper());
  public SgCountdownBinding binding;
  public TimerListener timerListener;

  public long startTimeMs;
  public boolean running = false;
  /**
   * Compared against elapsed milliseconds in tickRunnable; setCountdownDurationSeconds converts
   * seconds into this unit.
   */
  public float durationMs = 30.0f;
  /**
   * Set when an event fires with no listener attached, so that setCountdownTimerListener can
   * deliver it later.
   */
  public boolean pendingStart = false;
  public boolean pendingFinish = false;

  public final Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      // Elapsed time is measured from startTimeMs on every tick rather than by counting ticks, so
      // late or skipped ticks do not make the countdown drift.
      final float elapsedTime = (float) SystemClock.elapsedRealtime() - startTimeMs;

      if (elapsedTime >= durationMs) {
        running = false;

        if (timerListener != null) {
          timerListener.onFinished();
          pendingFinish = false;
        } else {
          pendingFinish = true;
        }

        // The image is fully erased and the label reads 0:00, and no further tick is posted.
        binding.maskedImageView.setErasedFraction(1.0f);
        updateText(1.0f, durationMs);
      } else {
        final float erasedFraction = elapsedTime / durationMs;
        binding.maskedImageView.setErasedFraction(erasedFraction);
        updateText(erasedFraction, durationMs);
        if (running) {
          handler.postDelayed(tickRunnable, 35L);
        }
      }
    }
  };

  public SGCountdown(@NonNull Context context, @NonNull AttributeSet attrs){
    super(context, attrs);
    if (!isInEditMode()) {
      binding = SgCountdownBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
  }

  public final void updateText(float erasedFraction, float durationMs) {
    int time = 0;
    if (erasedFraction < 1f) {
      // Example with 30000 ms: fraction 0 gives 30, which is not below 30, so the label reads
      // 0:30. Fraction 0.5 gives 15 plus one, so 0:16. Fraction 0.99 truncates to 0 and then
      // becomes 1, so 0:01. A fraction of 1 or more leaves time at 0, shown as 0:00.
      time = (int) (durationMs / 1000f);
      time = (int) ((1f - erasedFraction) * time);
      if (time < (int) (durationMs / 1000f))
        time++;
    }
    String text = String.format(Locale.ENGLISH, "%d:%02d", (time / 60), (time % 60));
    binding.textView.setText(text);
  }

  public void start() {
    startTimeMs = SystemClock.elapsedRealtime();
    running = true;
    handler.postDelayed(tickRunnable, 35L);

    if (timerListener != null) {
      timerListener.onStarted();
      pendingStart = false;
    } else {
      pendingStart = true;
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the tick loop so the handler holds no pending runnable for a detached view; running is
    // left unchanged.
    handler.removeCallbacks(tickRunnable);
  }

  @Override
  public void onRestoreInstanceState(@NonNull Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      startTimeMs = bundle.getLong("BCTS");
      setCountdownDurationMs(bundle.getFloat("BCDM"));
      running = bundle.getBoolean("BHR");
      pendingStart = bundle.getBoolean("BLMTSE");
      pendingFinish = bundle.getBoolean("BLMTEE");

      // The superclass state nested under BSS is unwrapped before it is passed on.
      state = bundle.getParcelable("BSS");

      handler.removeCallbacks(tickRunnable);
      // A start time of 0 means start was never called. Otherwise one immediate tick redraws the
      // restored progress from the saved start time, and it keeps rescheduling only if running was
      // restored as true.
      if (startTimeMs != 0L) {
        handler.post(tickRunnable);
      }
    }
    super.onRestoreInstanceState(state);
  }

  @NonNull
  @Override
  public Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("BSS", super.onSaveInstanceState());
    bundle.putLong("BCTS", startTimeMs);
    bundle.putFloat("BCDM", durationMs);
    bundle.putBoolean("BHR", running);
    bundle.putBoolean("BLMTSE", pendingStart);
    bundle.putBoolean("BLMTEE", pendingFinish);
    return bundle;
  }

  private void setCountdownDurationMs(float durationMs) {
    this.durationMs = durationMs;

    if (!running) {
      binding.maskedImageView.setErasedFraction(0.0f);
      updateText(0.0f, this.durationMs);
    }
  }


  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////// ATTRIBUTES  /////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  public void setComponentVisibility(@NonNull final ComponentVisibility component) {
    switch (component) {
      case Image:
        binding.imageView.setVisibility(View.VISIBLE);
        binding.textView.setVisibility(View.GONE);
        break;
      case Text:
        binding.imageView.setVisibility(View.GONE);
        binding.textView.setVisibility(View.VISIBLE);
        break;
      case Both:
        binding.imageView.setVisibility(View.VISIBLE);
        binding.textView.setVisibility(View.VISIBLE);
        break;
    }
  }

  public void setCountdownDurationSeconds(int seconds) {
    setCountdownDurationMs(seconds * 1000f);
  }

  public void setCountdownTimerListener(@Nullable TimerListener countdownTimerListener) {
    this.timerListener = countdownTimerListener;

    // Replays events that fired while no listener was set, start before finish, and clears each
    // flag once it is delivered.
    if (this.timerListener != null) {
      if (pendingStart) {
        timerListener.onStarted();
        pendingStart = false;
      }

      if (pendingFinish) {
        timerListener.onFinished();
        pendingFinish = false;
      }
    }
  }

  /**
   * Writes the timing keys that onRestoreInstanceState reads, but no superclass state under BSS.
   */
  public static void saveState(@NonNull String json, @NonNull Bundle out) {
    CountdownState countdownState = new Gson().fromJson(json, CountdownState.class);

    out.putLong("BCTS", countdownState.getCountdownTimeStart());
    out.putFloat("BCDM", countdownState.getCountdownDurationMillis());
    out.putBoolean("BHR", countdownState.isHandlerRunning());
    out.putBoolean("BLMTSE", countdownState.isListenerMissedTimerStartEvent());
    out.putBoolean("BLMTEE", countdownState.isListenerMissedTimerEndEvent());
  }

  @Nullable
  public static String stateToJson(@NonNull Parcelable state) {

    if (state instanceof Bundle) {
      Bundle savedInstanceState = (Bundle) state;

      CountdownState bcsk = new CountdownState(savedInstanceState.getLong("BCTS"),
              savedInstanceState.getFloat("BCDM"),
              savedInstanceState.getBoolean("BHR"),
              savedInstanceState.getBoolean("BLMTSE"),
              savedInstanceState.getBoolean("BLMTEE"));

      return new Gson().toJson(bcsk);
    } else {
      // Any state that is not a Bundle yields null.
      return null;
    }
  }

}
