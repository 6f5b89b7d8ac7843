/*
 * Serializable description of a biller's input formats, with fixed-width format checking.
 * matchesFormat compares a value with a 12-character pattern under a 12-character mask, one
 * position at a time, and stops at the first position that does not fit. The other fields are
 * plain data read by callers.
 */
package app.payments.model2;

import java.io.Serializable;

public class FormatValidator implements Serializable {

    private static final long serialVersionUID = 1L;

    public String billerCode;
    public String accountFormat;
    public String bsbFormat;
    public String customerReference;
    public String referenceFormat;
    public boolean requiresAmount;
    public String amountFormat;
    public boolean allowsDecimal;
    public String dateFormat;
    public String formatPattern;
    public String regexPattern;
    public boolean requiresReference;


    // Returns true when the value, padded to 12 characters, breaks the pattern:
    // mask 'A' positions must equal the pattern character, mask 'M' positions
    // must fit the character class the pattern names there.
    public boolean matchesFormat(String str, String str2, String str3) {
        // Left-justifies the value to 12 characters; a longer value keeps its full length and
        // fails the length check below, and a null value formats as the text "null".
        String format = String.format("%-" + 12 + "s", str);
        if (str3.length() != 12 || str2.length() != 12 || format.length() != 12) {
            return true;
        }
        // Example: mask "MMMAAAAAAAAA" with pattern "NNN" plus nine spaces accepts "123", whose
        // padding spaces match the 'A' positions, and rejects "12A", whose third character is not
        // a digit.
        for (int i = 0; i < 12; i++) {
            char charAt = str3.charAt(i);
            char charAt2 = str2.charAt(i);
            char charAt3 = format.charAt(i);
            if (charAt != 'A') {
                if (charAt != 'M') {
                    return true;
                }
                // A pattern space needs a blank value character. N, Z or D accept a digit or '.',
                // X accepts the listed characters, and C accepts a letter; any other pattern
                // character fails.
                if (charAt2 != ' ') {
                    if (!(charAt2 == 'N' || charAt2 == 'Z' || charAt2 == 'D')) {
                        if (charAt2 != 'X') {
                            if (charAt2 != 'C' || !Character.isLetter(charAt3)) {
                                return true;
                            }
                        } else if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789(+$*!);-/?:'\"=&<>.,%_#@"
                                .indexOf(charAt3) == -1) {
                            return true;
                        }
                    } else if (!Character.isDigit(charAt3) && charAt3 != '.') {
                        return true;
                    }
                } else if (charAt3 != ' ') {
                    return true;
                }
            } else if (charAt3 != charAt2) {
                return true;
            }
        }
        return false;
    }

}
