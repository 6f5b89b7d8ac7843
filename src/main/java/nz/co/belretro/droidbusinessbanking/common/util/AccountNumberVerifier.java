/*
 * Classifies an account or card number by its leading characters, then checks its length and its
 * weighted checksum. setAccountNumber must run first: it stores the raw input, strips it to digits
 * and picks a Scheme from the first matching prefix in schemesByPrefix, or null if none matches.
 * isLengthValid, isBankAccount and isCreditCard only read that state. isValid may first replace
 * Scheme.A with Scheme.A_alternate, then hands the digits to Scheme.passesChecksum. Each Scheme
 * bundles a weight per digit position, a modulus, a digit-summing mode and its length bounds.
 */
package nz.co.belretro.droidbusinessbanking.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;

public class AccountNumberVerifier {

    /**
     * Iterated in insertion order and the first match wins, so two-character prefixes are tried
     * before the one-character card prefixes: "30..." maps to Scheme.A through "30", while "34..."
     * matches no two-character key and falls to "3", AmexCreditCard.
     */
    public static final LinkedHashMap<String, Scheme> schemesByPrefix = new LinkedHashMap<>();

    static {
        // Account number prefixes and the scheme used to check them

        schemesByPrefix.put("01", Scheme.A);
        schemesByPrefix.put("02", Scheme.A);
        schemesByPrefix.put("03", Scheme.A);
        schemesByPrefix.put("04", Scheme.A);
        schemesByPrefix.put("05", Scheme.A);
        schemesByPrefix.put("06", Scheme.A);
        schemesByPrefix.put("10", Scheme.A);
        schemesByPrefix.put("11", Scheme.A);
        schemesByPrefix.put("12", Scheme.A);
        schemesByPrefix.put("15", Scheme.A);
        schemesByPrefix.put("25", Scheme.D);
        schemesByPrefix.put("30", Scheme.A);
        schemesByPrefix.put("31", Scheme.A);
        schemesByPrefix.put("38", Scheme.A);
        schemesByPrefix.put("88", Scheme.A);
        schemesByPrefix.put("4", Scheme.CommonCreditCard);
        schemesByPrefix.put("5", Scheme.CommonCreditCard);
        schemesByPrefix.put("3", Scheme.AmexCreditCard);
    }

    /**
     * Input exactly as given to setAccountNumber, separators included; prefix matching runs on
     * this rather than on digits.
     */
    public String accountNumber;
    /**
     * accountNumber with every non-digit removed, or null when the input was null.
     */
    public String digits;
    /**
     * Null when no prefix matched; isValid may overwrite it with A_alternate.
     */
    public Scheme scheme;

    public enum SchemeType {Bank, Credit}

    public enum Scheme {

        A(SchemeType.Bank, new int[]{0, 0, 6, 3, 7, 9, 0, 10, 5, 8, 4, 2, 1, 0, 0, 0}, 11, false, 15),
        B(SchemeType.Bank, new int[]{0, 0, 0, 0, 0, 0, 7, 6, 5, 4, 3, 2, 1, 0, 0, 0}, 11, false, 15),
        C(SchemeType.Bank, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 4, 3, 2, 0, 0, 1}, 11, true, 15),
        D(SchemeType.Bank, new int[]{0, 0, 0, 0, 0, 0, 1, 7, 3, 1, 7, 3, 1, 0, 0, 0}, 10, false, 15),
        E(SchemeType.Bank, new int[]{0, 0, 0, 0, 0, 0, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1}, 10, true, 15),

        // Fallback weighting for Scheme A accounts whose base number is above 990000
        A_alternate(SchemeType.Bank, new int[]{0, 0, 0, 0, 0, 0, 0, 10, 5, 8, 4, 2, 1, 0, 0, 0}, 11, false, 15),

        // Credit card numbers, checked with the Luhn algorithm
        CommonCreditCard(SchemeType.Credit, new int[]{2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1}, 10, true, 16),
        AmexCreditCard(SchemeType.Credit, new int[]{1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1,}, 10, true, 15);

        public final int[] weights;
        public final boolean accumulateIndividually;
        public final int modulus, minimumLength, maximumLength;
        public final SchemeType schemeType;

        Scheme(SchemeType schemeType, int[] weights, int modulus, boolean accumulateIndividually, int minimumLength) {
            this.schemeType = schemeType;
            this.weights = weights;
            this.modulus = modulus;
            this.accumulateIndividually = accumulateIndividually;
            this.minimumLength = minimumLength;
            // The maximum comes from the weight table length, so the bank schemes accept 15 or 16
            // digits, CommonCreditCard exactly 16 and AmexCreditCard exactly 15.
            this.maximumLength = weights.length;
        }

        public static boolean passesChecksum(Scheme scheme, String digits) {
            // insert zeros at position (minimumLength - 2) until the number reaches the maximum length
            while (digits.length() < scheme.maximumLength && digits.length() >= scheme.minimumLength) {
                // Only numbers already within the length bounds are padded, so each digit lines up
                // with its weight; for Scheme.A a 15-digit number gains a 0 at index 13, giving 16
                // digits, while shorter or longer inputs pass through unchanged.
                digits = digits.substring(0, scheme.minimumLength - 2) + "0" + digits.substring(scheme.minimumLength - 2);
            }
            char[] chars = digits.toCharArray();
            int sum = 0;
            // Stops at the shorter of the weight table and the digits, so positions without a
            // digit add nothing.
            for (int digitIndex = 0; digitIndex < scheme.weights.length && digitIndex < chars.length; digitIndex++) {
                int product = Character.getNumericValue(chars[digitIndex]) * scheme.weights[digitIndex];
                Character.getNumericValue(chars[digitIndex]);
                int weight = scheme.weights[digitIndex];
                // When set, the decimal digits of each product are added rather than the product
                // itself, as in Luhn: a digit 7 weighted 2 gives 14, which adds 1 + 4 = 5.
                if (scheme.accumulateIndividually) {
                    while (product > 0) {
                        sum += product % 10;
                        product /= 10;
                    }
                } else {
                    sum += product;
                }
            }
            // Passes only when the weighted sum is an exact multiple of the modulus, e.g. a sum of
            // 33 passes modulus 11 but not modulus 10.
            int result = sum % scheme.modulus;
            scheme.name();
            return result == 0;
        }
    }

    /**
     * @param accountNumber an account number which can be with or without non-numeric separating chars
     */
    @NonNull
    public AccountNumberVerifier setAccountNumber(@Nullable String accountNumber) {
        // Each call resets digits and scheme from the new input; a null input clears both, so
        // every check afterwards returns false.
        this.accountNumber = accountNumber;
        if (accountNumber != null) {
            this.digits = accountNumber.replaceAll("[^0-9]+", "");
            boolean prefixFound = false;
            for (String prefix : schemesByPrefix.keySet()) {
                int prefixLength = prefix.length();
                if (accountNumber.length() >= prefixLength && accountNumber.substring(0, prefixLength).equals(prefix)) {
                    prefixFound = true;
                    this.scheme = schemesByPrefix.get(prefix);
                    break;
                }
            }
            if (!prefixFound) {
                this.scheme = null;
            }

        } else {
            this.digits = null;
            this.scheme = null;
        }
        return this;
    }

    /**
     * True only when a scheme was found and the stripped digit count lies within that scheme's
     * minimum and maximum, both inclusive.
     */
    public boolean isLengthValid() {
        return (this.digits != null && this.scheme != null)
                && (this.digits.length() >= this.scheme.minimumLength && this.digits.length() <= this.scheme.maximumLength);
    }

    public synchronized boolean isBankAccount() {
        return this.scheme != null && this.scheme.schemeType == SchemeType.Bank;
    }

    public synchronized boolean isCreditCard() {
        return this.scheme != null && this.scheme.schemeType == SchemeType.Credit;
    }

    public synchronized boolean isValid() {
        // Checks run in order: missing input, unknown prefix, then length bounds; only a number
        // passing all three reaches the checksum.
        if (accountNumber == null) return false;

        // case where prefix failed to match
        if (this.scheme == null) {
            return false;
        } else if (this.digits.length() > this.scheme.maximumLength) {
            return false;
        } else if (this.digits.length() < this.scheme.minimumLength) {
            return false;
        }
        // Scheme A numbers whose base number is above 990000 use the alternate weighting

        if (this.scheme == Scheme.A) {
            boolean isBigTroubleAccount = false;
            if (this.digits != null && digits.length() >= 13) {
                // Indices 6 through 12, seven digits, form the base number; for example "0990001"
                // parses to 990001 and switches to A_alternate.
                String substring = this.digits.substring(6, 13);
                try {
                    int asInt = Integer.parseInt(substring);
                    // The bound is exclusive, so 990000 itself keeps Scheme.A.
                    isBigTroubleAccount = asInt > 990000L;
                } catch (NumberFormatException e) {
                }
            }
            if (isBigTroubleAccount) {
                // The change stays on the object, so scheme reports A_alternate rather than A
                // until setAccountNumber runs again.
                this.scheme = Scheme.A_alternate;
                this.scheme.name();
            }
        }
        // Verify with the scheme chosen for this prefix
        if (!Scheme.passesChecksum(this.scheme, this.digits)) {
            this.scheme.name();
            return false;
        } else {
            return true;
        }
    }
}
