/*
 * Contract for writing text, logging warnings and logging thrown exceptions.
 */
package analytics.tracking;

public interface ErrorLogger {

    void write(String clickedAnswer);

    void logException(Throwable exception);

    void log(String warning);
}
