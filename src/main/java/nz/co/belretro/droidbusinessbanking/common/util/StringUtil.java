package nz.co.belretro.droidbusinessbanking.common.util;

import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.app.base.common.data.util.DateFormats;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * String helper methods.
 */
public final class StringUtil {

    /**
     * Converts HTML text into a spannable and removes the underline from its links.
     *
     * @param htmlText The HTML formatted text with links
     * @return The {@code Spannable} with its links not underlined, otherwise
     * null if the text is blank
     */
    @Nullable
    public static Spannable underlineLinks(@NonNull final String htmlText) {
        if (StringUtil.isBlank(htmlText)) {
            return null;
        }
        //Convert HTML text with links into a spannable CharSequence
        Spannable linkedText = (Spannable) Html.fromHtml(htmlText);

        //Retrieve any existing URL links spans in the text
        URLSpan[] spans = linkedText.getSpans(0, linkedText.length(), URLSpan.class);

        //Remove the underline from each link
        for (final URLSpan span : spans) {
            // This span covers each link's range and turns underlining off while the URLSpan
            // stays, so the text still acts as a link.
            final UnderlineSpan underline = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };

            linkedText.setSpan(underline, linkedText.getSpanStart(span), linkedText.getSpanEnd(span), 0);
        }
        return linkedText;
    }

    /**
     * Parse date in string format.
     *
     * @param dateStr Date string
     * @return Date time object, or null if it can't be parsed.
     */
    @Nullable
    public static final Date parseDate(@Nullable String dateStr) {
        if (dateStr == null) {
            return null;
        } else {
            try {
                // The slash format is tried first and ISO second; null is returned only if both
                // fail.
                return DateFormats.slashDateFormat.parse(dateStr);
            } catch (ParseException iae) {
                try {
                    return DateFormats.isoDateFormat.parse(dateStr);
                } catch (ParseException iae2) {
                    return null;
                }
            }
        }
    }

    /**
     * Common terminology for testing if a string is blank and replacing it with a default value otherwise.
     *
     * @param str        A string which may be blank
     * @param defaultStr A string which will replace the original if it is blank
     * @return 'str' if not blank, 'defaultStr' otherwise
     */
    @NonNull
    public static final String defaultIfBlank(@Nullable String str, @NonNull String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    /**
     * Boolean wrapper around common terminology.
     *
     * @param str A maybe-blank string
     * @return true iff string is blank, false otherwise
     */
    public static final boolean isBlank(@Nullable String str) {
        // trim() drops leading and trailing characters up to a space, so "   " counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Pads the string on the left with padChar up to numDigits characters.
     *
     * @param str       The original string
     * @param numDigits The character length to pad the string to
     * @param padChar   The char to pad with
     * @return null if str is null, str unmodified if it is not shorter than numDigits, otherwise str left padded with
     * padChar according to the difference between str length and numDigits.
     */
    @Nullable
    public static final String padLeft(@Nullable String str, int numDigits, char padChar) {
        if (str == null) {
            return null;
        } else if (str.length() >= numDigits) {
            return str;
        } else {
            StringBuilder builder = new StringBuilder();
            // For example, padLeft("42", 5, '0') gives "00042". A numDigits at or below the
            // length, including a negative one, returns str unchanged.
            int numZeros = numDigits - str.length();
            for (int index = 0; index < numZeros; index++) {
                builder.append(padChar);
            }
            builder.append(str);
            return builder.toString();
        }
    }

    public static boolean isNotBlank(@Nullable String s) {
        return !isBlank(s);
    }

    /** True for null or "". */
    public static boolean isEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence s) {
        return !isEmpty(s);
    }

    @Nullable
    public static final String trimTrailing(@Nullable String string) {
        if (string == null) {
            return null;
        }
        // Uses Character.isWhitespace, unlike trim(). For example, "ab  " stops at index 1 and
        // returns "ab"; an all-whitespace string returns "".
        int endIndex = string.length() - 1;
        while (endIndex >= 0 && Character.isWhitespace(string.charAt(endIndex))) {
            endIndex--;
        }
        endIndex++;
        return string.substring(0, endIndex);
    }

    @Nullable
    public static final String retainChars(@Nullable String base, @Nullable String regex) {
        if (regex == null || base == null) {
            return base;
        }
        StringBuilder ret = new StringBuilder();
        for (int idx = 0; idx < base.length(); idx++) {
            char c = base.charAt(idx);
            if (regex.indexOf(c) != -1) {
                ret.append(c);
            }
        }
        return ret.toString();
    }

    /**
     * Returns the 12 characters at positions 1 to 12 of an account number of at least 14 characters.
     *
     * @param accountNumberWithCheckDigitsStr An account number string
     * @return the 12 digits in the middle if the account number has at least 14 characters, otherwise the unaltered number
     */
    @Nullable
    public static String extractCoreDigits(@Nullable String accountNumberWithCheckDigitsStr) {
        // For example, "0123456789012345" gives "123456789012". A string of 13 characters or fewer
        // is returned unchanged.
        if (accountNumberWithCheckDigitsStr != null && accountNumberWithCheckDigitsStr.length() >= 14) {
            // drop the first character and everything after the 13th
            return accountNumberWithCheckDigitsStr.substring(1, 13);
        } else {
            return accountNumberWithCheckDigitsStr;
        }
    }

    @Nullable
    public static String toUpperCase(@Nullable String input) {
        if (input == null) {
            return null;
        } else {
            // fixed locale so the result does not depend on the device locale
            return input.toUpperCase(Locale.ENGLISH);
        }
    }

    @Nullable
    public static final String trimOrNull(@Nullable String str) {
        return str == null ? null : str.trim();
    }

}
