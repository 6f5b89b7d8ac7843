/*
 * Compound widget pairing a radio button with an edit text from one inflated layout and keeping
 * them in step both ways. Checking the radio focuses the editor and shows the keyboard, and
 * focusing or tapping the editor checks the radio. When the editor loses focus with a
 * decimal-number input type, its text is rewritten as a plain money amount. Check changes go to
 * the CheckableWidget listener. The keypad Done action drives the credit card amount screen
 * through the keypad listener.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.UiHelper;
import app.ui.dialog.CheckableWidget;
import app.core.WeakValueMap;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui.CreditCardPaymentAmountActivity;

public class BNZRadioEditTextButton extends RelativeLayout implements CheckableWidget {
  public final BNZEditText editText;
  public final BNZRadioButton radioButton;
  public CompoundButton.OnCheckedChangeListener checkedChangeListener;
  public OnKeypadDoneListener keypadDoneListener;

  public BNZRadioEditTextButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.bnzradioedittextbutton, this);
    radioButton = (BNZRadioButton)findViewById(R.id.radioButton);
    editText = (BNZEditText)findViewById(R.id.editText);
    // Bold face is skipped in layout preview.
    if(!isInEditMode()) UiHelper.applyBoldTypeface(editText);
    // Input type (-1 keeps the layout's), label (also the content description), hint, initial
    // text and editable (default false) come from the layout's BNZRadioEditTextButton attributes.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BNZRadioEditTextButton);
    int editTextInputType = attributes.getInteger(R.styleable.BNZRadioEditTextButton_android_inputType, -1);
    if (editTextInputType != -1) editText.setInputType(editTextInputType);
    String label = attributes.getString(R.styleable.BNZRadioEditTextButton_radioLabel);
    setLabel(label);
    setHint(attributes.getString(R.styleable.BNZRadioEditTextButton_radioHint));
    editText.setContentDescription(label);
    editText.setText(attributes.getString(R.styleable.BNZRadioEditTextButton_radioText));
    editText.setTextColor(Color.BLACK);
    setEditable(attributes.getBoolean(R.styleable.BNZRadioEditTextButton_radioEditable, false));
    attributes.recycle();
    // The inner radio button takes this widget's id, so both report the same id.
    radioButton.setId(getId());
    radioButton.setOnCheckedChangeWidgetListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Focus and keyboard changes apply only when the editor is focusable, that is after
        // setEditable(true). A read-only row just forwards the change.
        if(editText.isFocusable()) {
          if(isChecked) {
            editText.requestFocus();
            View view = editText;
            WeakValueMap weakValueMap = UiHelper.activityRegistry;
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
          } else {
            editText.clearFocus();
            UiHelper.hideKeyboardForView(editText);
          }
        }
        // Forwarded for both checking and unchecking, after the keyboard handling.
        if(checkedChangeListener != null) checkedChangeListener.onCheckedChanged(buttonView, isChecked);
      }
    });
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus checks the radio. BNZRadioButton.setChecked ignores an unchanged state, so
        // this does not loop back through the check listener's requestFocus.
        if(hasFocus) radioButton.setChecked(true); else {
          // Reformats only when the input class is number and the decimal flag is set. Plain
          // number or text fields keep what was typed.
          if((editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
              && (editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
            // Unparseable text gives null, which clears the field. Otherwise the amount is
            // rewritten without currency prefix or suffix, thousands separators or negative sign.
            Money money = UiUtils.parseMoney(editText.getText().toString());
            editText.setText(money == null ? null : money.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide, Money.NegativeAmountSymbol.Hide));
          }
        }
      }
    });
    // Tapping an editor that already has focus fires no focus change, so the click checks the
    // radio itself.
    editText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        radioButton.setChecked(true);
      }
    });
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
          if(keypadDoneListener != null) {
            // Any keypad listener must be a
            // CreditCardPaymentAmountActivity.OtherAmountKeypadListener, because it is cast to
            // that type and its activity's other-amount field is read directly.
            CreditCardPaymentAmountActivity.OtherAmountKeypadListener listener = (CreditCardPaymentAmountActivity.OtherAmountKeypadListener)keypadDoneListener;
            Money money = UiUtils.parseMoneySafe(listener.activity.otherAmountButton.getText().toString());
            // A parsed, non-zero amount whose hasText() is false finishes the activity with the
            // field text. Anything else, including unparseable text, empties the field.
            if (money != null && !money.hasText() && !money.isZero()) {
              listener.activity.finishWithAmount(listener.activity.otherAmountButton.getText(), 3);
            } else {
              listener.activity.otherAmountButton.setText(null);
            }
          }
        }
        // Returning false leaves the Done action unconsumed, so the default editor-action handling
        // still runs.
        return false;
      }
    });
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  /**
   * Sets both the editor's hint text and its standard hint from the resource. The typeface is
   * changed only when it is non-null.
   */
  public void setHintWithTypeface(int hintTextResId, Typeface typeface) {
    editText.setHintText(getContext().getString(hintTextResId));
    editText.setHint(hintTextResId);
    if(typeface != null) editText.setTypeface(typeface);
  }

  public EditText getEditText() { return editText; }

  public InputFilter[] getFilters() {
    return editText.getFilters();
  }

  public String getText() {
    return editText.getText().toString();
  }

  @Override
  public boolean isChecked() {
    return radioButton.isChecked();
  }

  @Override
  public void setChecked(boolean checked) {
    radioButton.setChecked(checked);
  }

  /**
   * Editability is only focusability. A non-focusable editor takes no input, and the check
   * listener skips its keyboard handling.
   */
  public void setEditable(boolean editable) {
    editText.setFocusable(editable);
  }

  public void setFilters(InputFilter[] filters) {
    editText.setFilters(filters);
  }

  /**
   * The hint goes to both the hint text and the standard hint, as in setHintWithTypeface.
   */
  public void setHint(String hint) {
    editText.setHintText(hint);
    editText.setHint(hint);
  }

  public void setHintTypeFace(@NonNull Typeface typeface) {
    editText.setTypeface(typeface);
  }

  public void setLabel(String label) {
    radioButton.setText(label);
  }

  public void setLabel(int labelResId) {
    radioButton.setText(labelResId);
  }

  @Override
  public void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
    checkedChangeListener = listener;
  }

  public void setOnKeypadDonePressedListener(OnKeypadDoneListener listener) {
    keypadDoneListener = listener;
  }

  public void setText(String text) {
    editText.setText(text);
  }

  @Override
  public void toggle() {
    radioButton.toggle();
  }

  /**
   * Has no methods. The Done handler expects the concrete credit card listener type.
   */
  public static interface OnKeypadDoneListener { }
}
