/*
 * Formats account and card input by picking a mask config for the current text on every change and
 * limiting the field's length to that mask. Subclasses choose the config in parseMask. Each config
 * pairs a name with a count array and a separator; the counts add up to 16, 15, 16 and 16.
 * UNKNOWN_ACCOUNT is the one config with a null separator.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.InputFilter;

public abstract class CardNumberTextWatcher extends MaskedTextWatcher {

  public FormatListener listener;

  public static final MaskConfig BANK_ACCOUNT = new MaskConfig("Bank account",
      new int[]{2, 4, 7, 3}, "-");
  public static final MaskConfig AMEX_CARD = new MaskConfig("Amex credit card",
      new int[]{4, 6, 5}, "-");
  public static final MaskConfig CREDIT_CARD = new MaskConfig("Credit card", new int[]{4, 4, 4, 4},
      "-");
  public static final MaskConfig UNKNOWN_ACCOUNT =
      new MaskConfig("Unknown account", new int[]{16}, null) {
        // Unknown input has no separator. The limit allows four characters beyond totalDigits.
        @Override
        public int getMaxLength() {
          return totalDigits + 4;
        }
      };

  @Override
  public void afterTextChanged(Editable s) {
    super.afterTextChanged(s);
    String val = s.toString();
    // Optional; when it is null, nothing is reported. It runs after super.afterTextChanged, so it
    // receives whatever text the superclass left in the editable.
    if (listener != null) {
      listener.onAccountNumber(s.toString());
    }
  }

  @Override
  public void onTextChanged(CharSequence str, int start, int before, int count) {
    MaskConfig config = parseMask(str.toString());
    if (config == null) {
      config = UNKNOWN_ACCOUNT;
    }
    if (editText == null) {
      throw new IllegalArgumentException("Expected editText field is null");
    }
    // TextWatcher calls onTextChanged before afterTextChanged, so the mask for the new text is
    // stored before super.afterTextChanged runs. setFilters replaces any filters already on the
    // field.
    this.mask = config;
    editText.setFilters(new InputFilter[]{
        new InputFilter.LengthFilter(mask == null ? Integer.MAX_VALUE : mask.getMaxLength())});

    String name = mask.name;
  }

  public interface FormatListener {
    void onAccountNumber(String accountNumber);
  }
}
