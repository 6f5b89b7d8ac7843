/*
 * Read-only accessor pair that request-building code reads names and values through.
 */
package app.core;

/**
 * A named value sent with a request: a form parameter or an HTTP header.
 */
public interface NameValue {
    String getName();

    String getValue();
}
