/*
 * Declares the two analytics calls: screen views by name, and events with a required category and
 * optional action, label and value.
 */
package app.analytics.api;

public interface AnalyticsLogger {
    void logPageView(final String pageName);

    void logEvent(final String category, final String action, final String label, final Long value);
}
