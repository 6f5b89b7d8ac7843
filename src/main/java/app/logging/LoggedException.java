/*
 * A Throwable that carries only a message, so logged text can be reported as an exception.
 */
package app.logging;

public final class LoggedException extends Throwable {
    public LoggedException(String message) {
        super(message);
    }
}
