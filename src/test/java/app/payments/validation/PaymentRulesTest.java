/*
 * Checks the payment rules against fixed inputs: amount strings against two currencies and an
 * optional lift of the upper limit, bill payee references against a pair of masks, and how
 * authorisation counts and status turn into progress flags and icons. Each method builds its own
 * inputs and shares no state with the others.
 */
package app.payments.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.payments.model.AuthorisationStatus;
import app.payments.model2.FormatValidator;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.validators.AmountValidatorResult;

/** Rules payments rest on: amount entry, bill payee reference formats, authorisation progress. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    /**
     * Two decimal places are allowed here: "$1,234.50" passes and "1.234" fails, and the symbol,
     * the comma grouping and the point decimal are all accepted in the input.
     */
    private static final Currency NZD = new Currency("NZD", "New Zealand Dollar", ',', '.', 2, "$", "");
    /**
     * Zero decimal places are allowed, so any fraction fails, as "100.5" shows.
     */
    private static final Currency JPY = new Currency("JPY", "Yen", ',', '.', 0, "", "");

    @Test
    public void amountsAreCheckedAgainstCurrencyDigitsAndLimits() {
        // Empty input counts as OK, so an amount field left blank is not flagged as invalid.
        assertEquals(AmountValidatorResult.OK, AmountValidator.validate("", NZD, false));
        assertEquals(AmountValidatorResult.OK, AmountValidator.validate("$1,234.50", NZD, false));
        // The highest NZD amount accepted with the limit on is 9999999.99; one cent more, written
        // as 10000000, is over the limit.
        assertEquals(AmountValidatorResult.OK, AmountValidator.validate("9999999.99", NZD, false));
        assertEquals(AmountValidatorResult.OVER_MAX_LIMIT, AmountValidator.validate("10000000", NZD, false));
        // The boolean argument lifts the upper limit; the same 10000000 then passes.
        assertEquals(AmountValidatorResult.OK, AmountValidator.validate("10000000", NZD, true));
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("1.234", NZD, false));
        // A sign, a second point, a comma after the decimal point, a letter, and a bare symbol
        // with no digits each make the input invalid, not merely over the limit.
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("-5", NZD, false));
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("1.2.3", NZD, false));
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("1.00,0", NZD, false));
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("12a", NZD, false));
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("$", NZD, false));
        assertEquals(AmountValidatorResult.INVALID_INPUT, AmountValidator.validate("100.5", JPY, false));
        // JPY is also limited with the flag off, here at 1000000000, and passes with it on.
        assertEquals(AmountValidatorResult.OVER_MAX_LIMIT, AmountValidator.validate("1000000000", JPY, false));
        assertEquals(AmountValidatorResult.OK, AmountValidator.validate("1000000000", JPY, true));
    }

    @Test
    public void billerReferencesFollowTheMaskAndPattern() {
        // Each call takes the value and then two masks of equal length; the answer is checked
        // position by position against them.
        FormatValidator validator = new FormatValidator();
        // The method answers "breaks the pattern": false means the value fits.
        assertFalse(validator.matchesFormat("AB1234", "ABNNNN      ", "AAMMMMMMMMMM"));
        // Changing only the first character from A to X breaks the pattern, so that first mask
        // position is matched exactly.
        assertTrue(validator.matchesFormat("XB1234", "ABNNNN      ", "AAMMMMMMMMMM"));
        // A letter in place of a digit in the third-to-sixth positions breaks it.
        assertTrue(validator.matchesFormat("AB12x4", "ABNNNN      ", "AAMMMMMMMMMM"));
        // A seventh character breaks it even though both masks are twelve long, so trailing blanks
        // in the first mask do not accept extra characters.
        assertTrue(validator.matchesFormat("AB12345", "ABNNNN      ", "AAMMMMMMMMMM"));
        assertFalse(validator.matchesFormat("Zq", "CX          ", "MMMMMMMMMMMM"));
        assertTrue(validator.matchesFormat("1q", "CX          ", "MMMMMMMMMMMM"));
        // Thirteen characters against twelve-character masks break the pattern.
        assertTrue(validator.matchesFormat("1234567890123", "NNNNNNNNNNNN", "MMMMMMMMMMMM"));
        // Here the second mask is eleven characters against a twelve-character first mask, and
        // even a one-digit value is reported as breaking.
        assertTrue(validator.matchesFormat("1", "N           ", "MMMMMMMMMMM"));
    }

    @Test
    public void authorisationProgressAndIcons() {
        // Fields are set directly, and each later assertion runs against the state accumulated so
        // far.
        AuthorisationStatus status = new AuthorisationStatus();
        status.status = BasePayment.PaymentStatus.AuthorisationRequired;
        status.requiredCount = 2;
        // With none of two authorisations made, the payment is neither partly authorised nor one
        // step from done.
        assertFalse(status.isPartiallyAuthorised());
        assertFalse(status.isLastAuthorisation());
        status.authorisedCount = 1;
        // One of two made: it is partly authorised, and the next authorisation is the last one.
        assertTrue(status.isPartiallyAuthorised());
        assertTrue(status.isLastAuthorisation());
        // The -1 argument does not override the icon here; the status's own counts pick the
        // one-of-two icon.
        assertEquals(R.drawable.icon_status_auth_1of2, status.getStatusIcon(-1));
        status.status = BasePayment.PaymentStatus.Processed;
        // Once the status is Processed, the counts alone no longer make it the last authorisation.
        assertFalse(status.isLastAuthorisation());

        // One of one gives the authorised icon; two of three gives the two-of-two icon.
        assertEquals(R.drawable.icon_status_auth_authorised, AuthorisationStatus.resolveIcon(-1, 1, 1));
        assertEquals(R.drawable.icon_status_auth_2of2, AuthorisationStatus.resolveIcon(-1, 2, 3));
        // With nothing authorised, or with all three of three, the call returns -1, the value
        // passed as its first argument.
        assertEquals(-1, AuthorisationStatus.resolveIcon(-1, 0, 2));
        assertEquals(-1, AuthorisationStatus.resolveIcon(-1, 3, 3));
    }
}
