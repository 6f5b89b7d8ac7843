/*
 * Adds no behaviour; only the type marks the value as text.
 */
package app.core;

/**
 * A form parameter whose value is text.
 */
public class StringNameValuePair extends NameValuePair {
    public StringNameValuePair(String name, String value) {
        super(name, value);
    }
}
