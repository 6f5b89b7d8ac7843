/*
 * Immutable NameValue whose getters return the two public final strings exactly as the constructor
 * received them.
 */
package app.core;

/**
 * A name and its value, as built by the queries for their parameters and headers.
 */
public class NameValuePair implements NameValue {
    public final String name;
    public final String value;

    /**
     * Either string may be null, because the constructor does not check them.
     */
    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
