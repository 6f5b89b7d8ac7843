/*
 * Re-exposes the NotificationPromptStorage obtained from the wrapped provider. Any sharing of
 * storage between callers comes from that provider, because this factory returns exactly what it
 * receives after checking the module and the result for null.
 */
package app.di.factory2;

import app.notifications.storage.NotificationPromptStorage;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideNotificationPromptStorageFactory
    implements Provider<NotificationPromptStorage> {
  public final Module module;

  public final Provider<NotificationPromptStorage> notificationPromptStorageProvider;

  public ProvidesFactory_ProvideNotificationPromptStorageFactory(
      Module module, Provider<NotificationPromptStorage> notificationPromptStorageProvider) {
    this.module = module;
    this.notificationPromptStorageProvider = notificationPromptStorageProvider;
  }

  @Override
  public NotificationPromptStorage get() {
    // Resolved before the module check, so the storage provider is invoked even when the module is
    // null.
    NotificationPromptStorage notificationPromptStorage = notificationPromptStorageProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(
        notificationPromptStorage, "Cannot return null from a non-@Nullable @Provides method");
    return notificationPromptStorage;
  }
}
