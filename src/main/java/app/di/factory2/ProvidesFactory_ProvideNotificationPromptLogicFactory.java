/*
 * Forwards NotificationPromptLogic from the wrapped provider with null checks on the module and on
 * the result. No state is held apart from the two constructor arguments.
 */
package app.di.factory2;

import app.notifications.prompt.NotificationPromptLogic;

import java.util.Objects;

import javax.inject.Provider;

public final class ProvidesFactory_ProvideNotificationPromptLogicFactory
    implements Provider<NotificationPromptLogic> {
  public final Module module;

  public final Provider<NotificationPromptLogic> notificationPromptLogicProvider;

  public ProvidesFactory_ProvideNotificationPromptLogicFactory(
      Module module, Provider<NotificationPromptLogic> notificationPromptLogicProvider) {
    this.module = module;
    this.notificationPromptLogicProvider = notificationPromptLogicProvider;
  }

  @Override
  public NotificationPromptLogic get() {
    NotificationPromptLogic notificationPromptLogic = notificationPromptLogicProvider.get();
    Objects.requireNonNull(module);
    // A null NotificationPromptLogic from the wrapped provider throws NullPointerException with
    // the @Provides message instead of reaching the consumer.
    Objects.requireNonNull(
        notificationPromptLogic, "Cannot return null from a non-@Nullable @Provides method");
    return notificationPromptLogic;
  }
}
