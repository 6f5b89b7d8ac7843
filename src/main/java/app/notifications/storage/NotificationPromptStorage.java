package app.notifications.storage;

/**
 * Keeps in preferences whether, and how often, the notification settings prompt has been shown.
 */
public interface NotificationPromptStorage {
}
