/*
 * RuntimeException that carries a message and the original checked cause, so the cause can be
 * rethrown unchecked.
 */
package app.core;

/**
 * Unchecked wrapper of a checked exception.
 */
public class WrappedException extends RuntimeException {
    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
