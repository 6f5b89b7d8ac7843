/*
 * Drives a status panel whose layout is bound to this view's observable fields. It moves between a
 * loading state, showing a spinner and a status message, and a completed state, showing a tick
 * animation and an optional confirmation title. The constructor inflates the binding, makes this
 * view its model and applies colours from XML attributes, after which setting the status text
 * toggles the message's visibility by itself. playCompletionAnimation fades the message and
 * spinner out, fades in the title when there is one, and plays the tick. resetTickAnimation
 * returns to the loading state so the sequence can run again; both methods need the binding, which
 * is only created outside edit mode.
 */
package nz.co.belretro.droidbanking.styleguide.statuspanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.airbnb.lottie.LottieAnimationView;

import app.databinding2.StyleableIds;
import app.ui.binding.StatusPanelBinding;

import nz.co.belretro.droidbusinessbanking.R;

import org.apache.commons.lang3.StringUtils;

public final class SGStatusPanel extends FrameLayout {

  public final ObservableField<String> confirmationText;
  public final ObservableBoolean confirmationTextVisible;
  public StatusPanelBinding binding;
  /**
   * Holds a raw visibility code rather than a boolean: setLoadingIndicatorVisible writes 0 for
   * shown and 4 for hidden, the completion fade writes 4, and the constructor starts it at 8.
   */
  public final ObservableInt loadingIndicatorVisible;
  public final ObservableBoolean statusTextVisible;
  public final ObservableField<String> statusText;
  public final ObservableBoolean tickVisible;
  /**
   * The listener now attached to the tick animation, kept so the next playCompletionAnimation can
   * detach it before attaching its own.
   */
  private Animator.AnimatorListener tickListener;

  public final void playCompletionAnimation(Animator.AnimatorListener listener) {
    // Every fade in this method uses this one duration, so the message, title and spinner
    // transitions run side by side.
    long shortAnimTime = (long)this.getResources().getInteger(17694720);

    // The message is marked invisible only once its fade has finished, so it stays laid out while
    // fading; setStatusTextVisible later restores its alpha.
    this.binding.messageText.animate().alpha(0.0F).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        SGStatusPanel.this.getStatusTextVisible().set(false);
      }
    });
    String text = this.confirmationText.get();
    boolean hasText;
    if (text != null) {
      hasText = text.length() > 0;
    } else {
      hasText = false;
    }

    // A null or empty confirmation text, for example "", skips the title fade-in entirely and
    // leaves only the tick.
    if (hasText) {
      confirmationTextVisible.set(true);

      TextView confirmationView = this.binding.titleText;
      confirmationView.setText(this.confirmationText.get());

      confirmationView = this.binding.titleText;
      // Starting the title at alpha 0 makes the fade below run from fully transparent even if an
      // earlier run left it opaque.
      confirmationView.setAlpha(0.0F);

      this.binding.titleText.animate().alpha(1.0F).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
          super.onAnimationEnd(animator);
          TextView animatedView = SGStatusPanel.this.binding.titleText;
          animatedView.setAlpha(1.0F);
        }
      });
    }

    // The spinner's visibility code becomes 4 only after its fade ends; setLoadingIndicatorVisible
    // puts its alpha back to 1 for the next run.
    this.binding.progressBar.animate().alpha(0.0F).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        SGStatusPanel.this.getLoadingIndicatorVisible().set(4);
      }
    });
    this.tickVisible.set(true);

    // Detaching the previous listener before adding the new one keeps listeners from piling up
    // over repeated calls, so only the latest caller hears the tick's events.
    this.binding.animation.removeAnimatorListener(this.tickListener);
    this.tickListener = listener;
    this.binding.animation.addAnimatorListener(listener);

    this.binding.animation.playAnimation();
  }

  /**
   * Returns the panel to its loading state: the message and spinner come back, which also hides
   * the tick, the tick is rewound to its first frame, and a pending title is made transparent so
   * the next completion can fade it in.
   */
  public final void resetTickAnimation() {
    this.setStatusTextVisible(true);
    this.setLoadingIndicatorVisible(true);

    LottieAnimationView tickIcon = this.binding.animation;
    tickIcon.setProgress(0.0F);
    String text = this.confirmationText.get();
    boolean hasText;
    if (text != null) {
      hasText = text.length() > 0;
    } else {
      hasText = false;
    }

    if (hasText) {
      TextView confirmationView = this.binding.titleText;
      confirmationView.setAlpha(0.0F);
    }

  }

  public final ObservableField<String> getConfirmationText() {
    return this.confirmationText;
  }

  public final ObservableBoolean getConfirmationTextVisible() {
    return this.confirmationTextVisible;
  }

  public final ObservableInt getLoadingIndicatorVisible() {
    return this.loadingIndicatorVisible;
  }

  public final ObservableField<String> getStatusText() {
    return this.statusText;
  }

  public final ObservableBoolean getStatusTextVisible() {
    return this.statusTextVisible;
  }

  public final ObservableBoolean getTickVisible() {
    return this.tickVisible;
  }

  public final void setConfirmationText(String txt) {
    this.confirmationText.set(txt);
  }

  /**
   * Also forces the title back to full opacity, undoing the alpha 0 that resetTickAnimation or
   * playCompletionAnimation may have left.
   */
  public final void setConfirmationTextVisible(boolean visible) {
    this.confirmationTextVisible.set(visible);

    TextView confirmationView = this.binding.titleText;
    confirmationView.setAlpha(1.0F);
  }

  /**
   * Maps true to code 0 and false to code 4 and restores the spinner's alpha after a completion
   * fade; showing the spinner also clears the tick flag.
   */
  public final void setLoadingIndicatorVisible(boolean visible) {
    this.loadingIndicatorVisible.set(visible ? 0 : 4);

    ProgressBar progressBar = this.binding.progressBar;
    progressBar.setAlpha(1.0F);
    if (visible) {
      this.tickVisible.set(false);
    }

  }

  public final void setStatusText(String txt) {
    this.statusText.set(txt);
  }

  /**
   * Puts the message's alpha back to 1, because the completion animation fades it to 0 and only
   * clears the flag.
   */
  public final void setStatusTextVisible(boolean visible) {
    this.statusTextVisible.set(visible);

    TextView statusView = this.binding.messageText;
    statusView.setAlpha(1.0F);
  }

  public SGStatusPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Initial state: tick hidden, loading code 8, both texts null and both text visibility flags
    // false.
    this.tickVisible = new ObservableBoolean(false);
    this.loadingIndicatorVisible = new ObservableInt(8);
    this.statusText = new ObservableField<>();
    this.statusTextVisible = new ObservableBoolean();
    this.confirmationText = new ObservableField<>();
    this.confirmationTextVisible = new ObservableBoolean();
    // In the layout editor no binding is created, so binding stays null there.
    if (!this.isInEditMode()) {
      StatusPanelBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sg_status_panel, this, true);
      this.binding = inflated;

      // Making this view the model lets the layout's expressions read and observe the public
      // observable fields directly.
      inflated.setModel(this);
      // Keeps the message's visibility in step with its text: each change shows it when the text
      // is non-empty and hides it when the text is null or empty, so "" gives false.
      this.statusText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
          SGStatusPanel.this.getStatusTextVisible().set(StringUtils.isNotEmpty((CharSequence)SGStatusPanel.this.getStatusText().get()));
        }
      });
      // Without XML attributes the colours and text style stay as the inflated layout defines
      // them.
      if (attrs != null) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.fiveStyleAttrs);
        // Each index reads one entry of the attribute set and falls back to a style-guide colour
        // when that attribute is absent.
        int backgroundColour = typedArray.getColor(0, this.getResources().getColor(R.color.SG_White));

        this.binding.getRoot().setBackgroundColor(backgroundColour);
        int tintColour = typedArray.getColor(3, this.getResources().getColor(R.color.SG_Midblue));

        ProgressBar progressBar = this.binding.progressBar;
        // mutate() gives this spinner its own drawable state, so the tint is not shared with other
        // views using the same drawable.
        Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
        drawable.setColorFilter(tintColour, PorterDuff.Mode.SRC_IN);
        int textColour = typedArray.getColor(4, this.getResources().getColor(R.color.SG_Blue));

        this.binding.messageText.setTextColor(textColour);
        int confirmationTextColour = typedArray.getColor(1, this.getResources().getColor(R.color.SG_White));

        this.binding.titleText.setTextColor(confirmationTextColour);
        // -1 marks the attribute as absent, so only an explicit value changes the title's text
        // style.
        int textStyle = typedArray.getInteger(2, -1);
        if (textStyle != -1) {
          this.binding.titleText.setTextStyle(textStyle);
        }

        // Recycling hands the array back for reuse, so it must come after the last read.
        typedArray.recycle();
      }
    }

  }
}
