/*
 * Builds a '|'-separated string of fields starting with "1", escaping '%' and '|' in text values
 * so separators stay unambiguous. For example, appendEncoded("a|b") then appendBoolean(true) gives
 * "1|a%7cb|1".
 */
package app.query.impl;

import androidx.annotation.Nullable;

public class ParamBuilder {
    public final StringBuilder builder = new StringBuilder();

    public ParamBuilder() {
        // The builder is always empty here, so no separator precedes the leading "1".
        if (this.builder.length() > 0) {
            StringBuilder builder2 = this.builder;
            builder2.append('|');
        }
        StringBuilder builder3 = this.builder;
        builder3.append("1");
    }

    public void appendEncoded(@Nullable String value) {

        if (this.builder.length() > 0) {
            StringBuilder builder2 = this.builder;
            builder2.append('|');
        }

        StringBuilder builder3 = this.builder;
        String encoded;
        // A null value becomes "nil", and a literal "nil" is written as "%6eil" so the two stay
        // distinct.
        if (value == null) {
            encoded = "nil";
        } else if ("nil".equals(value)) {
            encoded = "%6eil";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char charAt = value.charAt(i);
                if (((charAt == '%' ? 1 : 0) | (charAt == '|' ? 1 : 0)) != 0) {
                    // Integer.toHexString gives lowercase hex, so '%' becomes %25 and '|' becomes
                    // %7c.
                    String hexString = Integer.toHexString(charAt);
                    if (hexString.length() == 1) {
                        hexString = "0" + hexString;
                    }
                    sb.append('%');
                    sb.append(hexString);
                } else {
                    sb.append(charAt);
                }
            }
            encoded = sb.toString();
        }
        builder3.append(encoded);
    }

    public void appendBoolean(boolean value) {
        if (this.builder.length() > 0) {
            StringBuilder builder2 = this.builder;
            builder2.append('|');
        }
        StringBuilder builder3 = this.builder;
        String yesNo = (value ? "1" : "0");
        builder3.append(yesNo);
    }
}
