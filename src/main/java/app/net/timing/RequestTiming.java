/*
 * Read-only accessors for two pixel dimensions and an attempt count.
 */
package app.net.timing;

public interface RequestTiming {
    long getWidthPixels();
    long getHeightPixels();
    int getAttemptCount();
}
