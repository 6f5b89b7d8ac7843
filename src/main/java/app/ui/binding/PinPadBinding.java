/*
 * Holds the view references of the PIN pad layout, namely ten digit buttons, a backspace image
 * button, a clear button and the keypad container, plus an SGPinPadModel slot. The constructor
 * just stores the views it receives, and moving model values into them is the job of the subclass
 * that implements setModel. inflate builds an instance from the sg_pinpad layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

public abstract class PinPadBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final ImageButton backspaceButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final LinearLayout keypadLayout;

  @Bindable
  public SGPinPadModel model;

  public PinPadBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button0,
      Button button1, Button button2, Button button3, Button button4, Button button5,
      Button button6, Button button7, Button button8, Button button9, ImageButton backspaceButton,
      Button clearButton, LinearLayout keypadLayout) {
    // The local field count passed up sizes the slots the subclass uses for observable
    // registrations.
    super(_bindingComponent, _root, _localFieldCount);
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.backspaceButton = backspaceButton;
    this.clearButton = clearButton;
    this.keypadLayout = keypadLayout;
  }

  /**
   * Abstract; null is allowed, so implementations must cope with an absent model.
   */
  public abstract void setModel(@Nullable SGPinPadModel model);

    /** Inflates sg_pinpad and builds its binding through the registered mappers. */
    @NonNull
    public static PinPadBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The result type is inferred from the return type, so sg_pinpad must map to a
        // PinPadBinding subclass or a ClassCastException follows.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_pinpad, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
