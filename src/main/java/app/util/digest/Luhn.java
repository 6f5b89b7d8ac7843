/*
 * Computes and checks Luhn check digits. checkDigit walks a number's digits from the right,
 * doubling every other one through a lookup table, and returns the digit that brings the sum to a
 * multiple of ten. parseCode strips hyphens, checks the length and the trailing digit, and returns
 * the number without that digit.
 */
package app.util.digest;

public class Luhn {
    /**
     * Entry d is the digit sum of 2*d; for example, 7 doubles to 14 and maps to 5.
     */
    public static final int[] DOUBLED_DIGITS = {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};

    public static int checkDigit(long input, int length) {
        boolean doubleDigit = true; // the rightmost digit is doubled, then every second one
        int checksum = 0;
        boolean debugEnabled = ByteArrays.debugEnabled;
        while (true) {
            // Exactly length digits are read, so positions beyond the value's magnitude count as 0
            // and leading zeros do not change the result.
            int remaining = length - 1;
            if (length > 0) {
                int digit = (int) (input % 10);
                input /= 10;
                if (doubleDigit) {
                    digit = DOUBLED_DIGITS[digit];
                }
                checksum += digit;
                doubleDigit = !doubleDigit;
                if (debugEnabled) {
                    break;
                }
                length = remaining;
            } else {
                break;
            }
        }
        // Example: 7992739871 with length 10 sums to 67, 67 % 10 is 7, and the check digit is 3. A
        // sum already divisible by ten gives 0, not 10.
        int result = checksum % 10;
        if (result > 0) {
            result = 10 - result;
        }
        return result;
    }

    public static long parseCode(String code, int expectedLength) {
        String codeNoHyphens = ByteArrays.stripChar(code, '-');

        if (codeNoHyphens.length() != expectedLength) {
            throw new IllegalArgumentException("Given code does not have the correct number of digits");
        }

        String codeStr = codeNoHyphens.substring(0, (codeNoHyphens.length() - 1));
        // The char's code is kept, so '0' to '9' are 48 to 57, and subtracting 48 below yields the
        // digit.
        int checkDigit = codeNoHyphens.charAt(codeNoHyphens.length() - 1);
        if (checkDigit < 48 || checkDigit > 57) {// see if its between 0-9

            throw new IllegalArgumentException("'" + ((char) checkDigit) + "' is not a valid check digit");
        }

        checkDigit -= 48;
        boolean debugEnabled = ByteArrays.debugEnabled;
        if (!debugEnabled) {
            long value;
            try {
                value = Long.parseLong(codeStr);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("'" + codeNoHyphens + "' is not a valid code; it is not a number");
            }

            // Example: "7992-7398-713" with expectedLength 11 strips to 11 chars with value
            // 7992739871 and check digit 3, which matches, so 7992739871 is returned.
            if (checkDigit != checkDigit(value, expectedLength - 1)) {
                throw new IllegalArgumentException("'" + codeNoHyphens + "' is not a valid code; the check digit is incorrect");
            }
            return value;
        }

        throw new IllegalArgumentException("'" + ((char) checkDigit) + "' is not a valid check digit");
    }
}
