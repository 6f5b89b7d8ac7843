package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import nz.co.belretro.droidbanking.styleguide.progressindeterminate.SGProgressBarIndeterminate;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Exposes the status panel's title and message texts, indeterminate progress bar and animation
 * view, together with an SGStatusPanel model slot. The constructor only stores the views, and the
 * binding of model values is left to the subclass that implements setModel.
 */
public abstract class StatusPanelBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final SGTextView titleText;

  @NonNull
  public final SGProgressBarIndeterminate progressBar;

  @NonNull
  public final SGTextView messageText;

  @NonNull
  public final LottieAnimationView animation;

  @Bindable
  public SGStatusPanel model;

  public StatusPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SGTextView titleText, SGProgressBarIndeterminate progressBar, SGTextView messageText,
      LottieAnimationView animation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.animation = animation;
  }

  /**
   * Abstract; the subclass decides how the panel model reaches the title, message, progress bar
   * and animation, and must accept null.
   */
  public abstract void setModel(@Nullable SGStatusPanel model);
}
