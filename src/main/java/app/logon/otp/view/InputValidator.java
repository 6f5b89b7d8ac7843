/*
 * Declares separate format, length, character and sequence checks on a code string, plus input
 * filters for the code entry field.
 */
package app.logon.otp.view;

import android.text.InputFilter;

import androidx.annotation.NonNull;

/**
 * Validation of code input from the user.
 */
public interface InputValidator {
    boolean isValidFormat(@NonNull String code);

    boolean isValidLength(@NonNull String code);

    boolean isValidCharacters(@NonNull String code);

    boolean isValidSequence(@NonNull String code);

    @NonNull
    InputFilter[] getInputFilters();
}
