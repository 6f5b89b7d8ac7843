/*
 * Checks UiUtils' parsing of typed amounts, with NZD as the base currency before every test.
 * parseMoney yields an amount scaled to two decimals or null, and parseMoneySafe gives null for
 * letters but zero for an empty string. The last test checks that the log helper joins tag and
 * message with a colon and passes the message through untouched.
 */
package app.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.tracking.LogSink;
import app.payments.currency.CurrencyRegistry;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;

/** Amounts typed by the user: the currency's grouping and decimals parse, anything else is no amount. */
@RunWith(RobolectricTestRunner.class)
public class UiUtilsMoneyTest {

    @Before
    public void setBaseCurrency() {
        // baseCurrency is a static shared by every test in the run, so it is set again before each
        // one.
        Currency.baseCurrency = CurrencyRegistry.getInstance().getCurrency("NZD");
    }

    @Test
    public void groupedAmountWithPrefixParses() {
        assertEquals(new BigDecimal("1234.50"), UiUtils.parseMoney("$1,234.5").amount);
        // A bare integer still comes back at two decimals: "-12" gives -12.00.
        assertEquals(new BigDecimal("-12.00"), UiUtils.parseMoney("-12").amount);
    }

    @Test
    public void invalidOrBlankTextGivesNoAmount() {
        assertNull(UiUtils.parseMoney("12x"));
        // A second decimal point is rejected outright rather than parsed up to the first valid
        // part.
        assertNull(UiUtils.parseMoney("1.234.5"));
        assertNull(UiUtils.parseMoney("   "));
        assertNull(UiUtils.parseMoneySafe("abc"));
        assertEquals(new BigDecimal("0.00"), UiUtils.parseMoneySafe("").amount);
    }

    @Test
    public void aLoggedMessageWithAPercentSignIsRecordedAsIs() {
        List<Object> logged = new ArrayList<>();
        // The proxy records the last argument of whatever LogSink method is called, so the check
        // holds whichever method or overload logFormattedMessage uses.
        LogSink sink = (LogSink) Proxy.newProxyInstance(LogSink.class.getClassLoader(), new Class<?>[]{LogSink.class},
                (proxy, method, args) -> { logged.add(args[args.length - 1]); return null; });
        UiUtils.logFormattedMessage(sink, "Rates", "Unable to parse response data 'margin 5%'");
        // The '%' survives unchanged, so the message is not treated as a format pattern.
        assertEquals("Rates:Unable to parse response data 'margin 5%'", logged.get(0));
    }
}
