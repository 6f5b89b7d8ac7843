/*
 * Wires the pin pad's root and thirteen mapped views to an SGPinPadModel by hand, not through
 * registered observables. The click listeners are set once in the constructor and read the model
 * field at tap time. setModel hooks the forgotten PIN key to the model's text and visible
 * observables. Because nothing is registered, the pending-binding and execute methods have no
 * work, and setVariable only routes the MODEL variable into setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;

/**
 * Binding of sg_pinpad: the dots row (binding_13), the digit keys 0 to 9 (binding_1 to binding_10),
 * backspace (binding_11) and the forgotten PIN key (binding_12). A digit goes to the model; backspace
 * clears the entry; the forgotten PIN key shows the model's text while the model makes it visible,
 * and its tap goes to the model's listener.
 */
public class SgPinpadBinding extends PinPadBinding {

  public SgPinpadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots and no id map: slot 0 is the root, and every other view is found by its
    // layout tag.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, null));
  }

  private SgPinpadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, because updates come from click listeners and property callbacks, not
    // from registrations.
    super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2], (Button) bindings[3],
        (Button) bindings[4], (Button) bindings[5], (Button) bindings[6], (Button) bindings[7],
        (Button) bindings[8], (Button) bindings[9], (Button) bindings[10], (ImageButton) bindings[11],
        (Button) bindings[12], (LinearLayout) bindings[13]);
    Button[] digits = {button0, button1, button2, button3, button4, button5, button6, button7, button8, button9};
    for (int i = 0; i < digits.length; i++) {
      // Each listener captures its own key index, so button i reports digit i.
      final int digit = i;
      digits[i].setOnClickListener(view -> {
        // Taps before setModel, or after it is given null, do nothing. Because the field is read
        // at tap time, a later setModel redirects taps without any rewiring.
        if (model != null) {
          model.onDigitEntered(digit);
        }
      });
    }
    View.OnClickListener clear = view -> {
      if (model != null) {
        model.onEntryCleared();
      }
    };
    backspaceButton.setOnClickListener(clear);
    clearButton.setOnClickListener(view -> {
      // Both the model and its listener are checked, because either may be unset when the key is
      // tapped.
      if (model != null && model.listener != null) {
        model.listener.onReset();
      }
    });
    // Clears the layout tag of every mapped view, the root included.
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
  }

  @Override
  public void setModel(@Nullable SGPinPadModel model) {
    this.model = model;
    if (model != null) {
      Observable.OnPropertyChangedCallback forgotKey = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
          clearButton.setText(model.observables.text.get());
          // INVISIBLE rather than GONE keeps the key's place, so the rest of the pad does not
          // move.
          clearButton.setVisibility(model.observables.visible.get() ? View.VISIBLE : View.INVISIBLE);
        }
      };
      model.observables.text.addOnPropertyChangedCallback(forgotKey);
      model.observables.visible.addOnPropertyChangedCallback(forgotKey);
      // Applies the current text and visibility at once instead of waiting for the first change.
      forgotKey.onPropertyChanged(null, 0);
    }
  }

  /**
   * Nothing is ever pending, so a full invalidation has nothing to schedule.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other variable id returns false, meaning this binding did not take it. A value that is
    // not an SGPinPadModel fails the cast.
    if (variableId != ModelBinding.MODEL) {
      return false;
    }
    setModel((SGPinPadModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
