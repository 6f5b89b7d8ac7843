/*
 * Unit tests for how AccountNumber splits an input into bank, branch, account and suffix parts and
 * formats them. Dashed input is split at the separators, a bare digit run is split by part
 * lengths, and padding is applied only when the flag asks for it.
 */
package accounts.model.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountNumberTest {

    @Test
    public void splitsAtSeparatorsOrByPartLengths() {
        AccountNumber dashed = new AccountNumber("12-3456-0123456-00", false);
        assertEquals("0123456", dashed.accountPart);
        assertEquals("00", dashed.suffixPart);
        // 16 digits split 2+4+7+3: bank 12, branch 3456, account 0123456, suffix 001.
        AccountNumber digits = new AccountNumber("1234560123456001", false);
        assertEquals("12", digits.bankPart);
        assertEquals("3456", digits.branchPart);
        assertEquals("001", digits.suffixPart);
        // A 3-digit input still starts with the two bank digits, then a dash.
        assertEquals("12-3", new AccountNumber("123", false).formatted.substring(0, 4));
    }

    @Test
    public void padsAccountAndSuffixOnlyWhenAsked() {
        // Unpadded, the parts stay as given. Padded, the account is zero-filled to seven digits
        // and the suffix to three.
        assertEquals("12-3456-123-1", new AccountNumber("12", "3456", "123", "1", false).formatted);
        assertEquals("12-3456-0000123-001", new AccountNumber("12", "3456", "123", "1", true).formatted);
    }
}
