/*
 * Checks AccountNumberVerifier on card and bank account formats, and checks that the app's string
 * resources load under Robolectric.
 */
package nz.co.belretro.droidbusinessbanking.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class AccountNumberVerifierTest {

    @Test
    public void creditCardNumbersAreCheckedWithLuhn() {
        AccountNumberVerifier verifier = new AccountNumberVerifier();
        // setAccountNumber returns the verifier itself, so the checks chain; the card form is
        // accepted with spaces between the groups.
        assertTrue(verifier.setAccountNumber("4111 1111 1111 1111").isCreditCard());
        assertTrue(verifier.isValid());
        // Only the last digit differs from the valid number above, which is enough to break the
        // Luhn checksum.
        assertFalse(verifier.setAccountNumber("4111 1111 1111 1112").isValid());
        // A short dashed number that is neither a card nor a full account number is rejected.
        assertFalse(verifier.setAccountNumber("99-1234").isValid());
    }

    @Test
    public void aBaseNumberFromAMillionUpIsCheckedWithTheAlternateWeighting() {
        // The base part, 1234560, is at least a million, so this valid result depends on the
        // alternate weighting named in the test.
        assertTrue(new AccountNumberVerifier().setAccountNumber("01-0902-1234560-00").isValid());
    }

    @Test
    public void appResourcesAreLoaded() {
        // Passes only if the app's merged resources are on the test classpath.
        assertEquals("Business Banking",
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
