/*
 * Validates password input: a length from 6 to 8, only ASCII letters and digits, and at least one
 * of each. getInputFilters stops typing of other characters and input past 8 characters. The
 * format, length and character checks all reduce to the same length test, so only isValidSequence
 * inspects content.
 */
package app.logon.password;

import android.text.InputFilter;

import androidx.annotation.NonNull;

import app.logon.otp.view.InputValidator;
import app.ui.dialog.CharacterWhitelistFilter;
import app.ui.dialog.MaxLengthFilter;

public class PasswordValidator implements InputValidator {

  private static final String VALID_CHARACTERS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final int MIN_LENGTH = 6;
  private static final int MAX_LENGTH = 8;

  @Override public boolean isValidFormat(@NonNull String nextInput) {
    return hasAllowedLength(nextInput);
  }

  @Override public boolean isValidLength(@NonNull String nextInput) {
    return hasAllowedLength(nextInput);
  }

  @Override @NonNull public InputFilter[] getInputFilters() {
    return new InputFilter[] {
        new CharacterWhitelistFilter(VALID_CHARACTERS),
        new MaxLengthFilter(MAX_LENGTH)
    };
  }

  @Override public boolean isValidCharacters(@NonNull String nextInput) {
    return hasAllowedLength(nextInput);
  }

  // Requires only letters and digits, with at least one of each.
  @Override public boolean isValidSequence(@NonNull String nextInput) {
    if (!hasAllowedLength(nextInput)) {
      return false;
    }
    int digitCount = 0;
    int letterCount = 0;
    for (int index = 0; index < nextInput.length(); index++) {
      char c = nextInput.charAt(index);
      // Characters outside the whitelist fail here, including non-ASCII letters such as 'é'.
      if (VALID_CHARACTERS.indexOf(c) == -1) {
        return false;
      }
      // Only whitelisted characters reach this test, so any non-digit is an ASCII letter.
      if (c >= '0' && c <= '9') {
        digitCount++;
      } else {
        letterCount++;
      }
    }
    // Example: "abc123" counts 3 letters and 3 digits and passes; "abcdef" has no digit and fails.
    return letterCount != 0 && digitCount != 0;
  }

  /**
   * Both bounds are inclusive: "abcdef" (6) passes, and a 9-character input fails.
   */
  public final boolean hasAllowedLength(@NonNull String nextInput) {
    return nextInput.length() >= MIN_LENGTH && nextInput.length() <= MAX_LENGTH;
  }
}
