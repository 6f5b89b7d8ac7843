/*
 * An unchecked exception with a message and an optional cause, so parse and getter failures need
 * no throws clause.
 */
package plist;

/**
 * Thrown when a property list cannot be parsed or a value is not of the type asked for.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
