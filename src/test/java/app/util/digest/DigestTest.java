/*
 * Checks the hand-written SHA-256, HMAC-SHA-256 and Luhn code against fixed expected values. Two
 * helpers turn text into a digest and a digest into lowercase hex, so each assertion compares two
 * strings. The tests also show that a digest can be reused after finish and that an HMAC keeps its
 * key across doFinal calls.
 */
package app.util.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestTest {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A Byte is formatted as unsigned, so a negative byte still gives two digits: -1
            // becomes "ff" and 10 becomes "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] sha256(String text) {
        Sha256 digest = new Sha256();
        // US-ASCII fixes the byte values, so the expected hex does not depend on the platform
        // charset.
        byte[] input = text.getBytes(StandardCharsets.US_ASCII);
        digest.update(input, 0, input.length);
        return digest.finish();
    }

    @Test
    public void sha256MatchesKnownVectorsForOneAndTwoBlockPadding() {
        // Padding adds one 0x80 byte and an 8-byte length. For "abc" that is 3+1+8 = 12 bytes, so
        // it fits in one 64-byte block. For the 56-byte text below it is 56+1+8 = 65 bytes, so a
        // second block is needed.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(sha256("abc")));
        // 56 bytes: the length no longer fits in the first block
        assertEquals("248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1",
                hex(sha256("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq")));
        // the digest resets after finish, so it can be reused
        Sha256 digest = new Sha256();
        digest.update(new byte[]{1, 2, 3}, 0, 3);
        // This result is thrown away. If finish left any state behind, the "abc" digest that
        // follows would not match the one from a new instance.
        digest.finish();
        digest.update("abc".getBytes(StandardCharsets.US_ASCII), 0, 3);
        assertEquals(hex(sha256("abc")), hex(digest.finish()));
    }

    @Test
    public void hmacSha256MatchesRfc4231AndKeepsItsKey() {
        HmacSha256 hmac = new HmacSha256();
        hmac.init("Jefe".getBytes(StandardCharsets.US_ASCII));
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        String expected = "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843";
        // The data goes into the HMAC's inner digest field, and doFinal completes the MAC from it.
        hmac.digest.update(data, 0, data.length);
        assertEquals(expected, hex(hmac.doFinal()));
        // The same data is fed a second time after doFinal. The same expected value shows that the
        // key is applied again and not cleared.
        hmac.digest.update(data, 0, data.length);
        assertEquals(expected, hex(hmac.doFinal()));
    }

    @Test
    public void luhnCheckDigitAndCodeParsing() {
        // The check digit for the ten digits 7992739871 is 3.
        assertEquals(3, Luhn.checkDigit(7992739871L, 10));
        // Dashes are ignored, the trailing check digit is checked and dropped, and 11 counts the
        // digits including the check digit.
        assertEquals(7992739871L, Luhn.parseCode("79927-39871-3", 11));
        // Only the check digit differs here, so the code is refused.
        assertThrows(IllegalArgumentException.class, () -> Luhn.parseCode("79927-39871-4", 11));
        // Ten digits with 11 expected means there is no check digit, which is refused.
        assertThrows(IllegalArgumentException.class, () -> Luhn.parseCode("7992739871", 11));
    }
}
