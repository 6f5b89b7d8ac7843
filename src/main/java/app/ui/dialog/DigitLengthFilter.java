/*
 * An input filter that accepts an edit only if the whole resulting text is a plain number within
 * the digit and decimal limits. Equality and the hash code use both limits.
 */
package app.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DigitLengthFilter implements InputFilter {
  public final int maxDigits;
  public final int maxDecimals;

  public DigitLengthFilter(int digitLength, int decimals) {
    this.maxDigits = digitLength;
    this.maxDecimals = decimals;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || DigitLengthFilter.class != o.getClass()) return false;

    DigitLengthFilter that = (DigitLengthFilter) o;

    if (maxDecimals != that.maxDecimals) return false;
    return maxDigits == that.maxDigits;

  }

  @Override
  public int hashCode() {
    int result = maxDigits;
    result = 31 * result + maxDecimals;
    return result;
  }

  @Override
  public CharSequence filter(final CharSequence source, final int start, final int end,
      final Spanned dest, final int dstart, final int dend) {
    // Rebuilds the text as it would read after the edit: the kept prefix, then the inserted
    // characters, then the kept suffix.
    String full = dest.subSequence(0, dstart)
        + source.subSequence(start, end).toString()
        + dest.subSequence(dend, dest.length());

    // With 5 digits and 2 decimals, "12345", "12." and "12345.67" match, but "123456" and "12.345"
    // do not. The digit limit covers only the part before the point, and the empty string matches,
    // so clearing the field is allowed. With 0 decimals, no point is accepted.
    boolean hasDecimal = maxDecimals >= 1;
    String regex;
    if (hasDecimal) {
      regex = "[0-9]{0," + maxDigits + "}([.]{1}||[.]{1}[0-9]{1," + maxDecimals + "})?";
    }
    else {
      regex = "[0-9]{0," + maxDigits + "}";
    }
    // An empty result drops the edit; null keeps the source unchanged.
    if (!Pattern.matches(regex, full)) {
      return "";
    }

    return null;
  }
}
