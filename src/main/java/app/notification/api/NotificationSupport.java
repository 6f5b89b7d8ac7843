/*
 * Queries about notification availability and platform API level.
 */
package app.notification.api;

public interface NotificationSupport {
    boolean areNotificationsEnabled2();

    boolean isOreoOrLater();

    boolean isNougatOrLater();

    boolean isSupported();
}
