/*
 * Shares two SimpleDateFormat instances fixed to English, so device language never changes them.
 * SimpleDateFormat keeps state while working, so two threads must not use one instance at once.
 */
package core.app.base.common.data.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the server's date strings.
 */
public final class DateFormats {
    /** 05/03/2024 */
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /** 2024-03-05 */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private DateFormats() {
    }
}
