/*
 * Supplies an array of locales through a single method.
 */
package app.payment.picker.locale;

import java.util.Locale;

public interface LocaleSource {
    Locale[] getLocales();
}
