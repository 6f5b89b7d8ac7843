/*
 * Provider that, on each get, takes a NotificationSupport from the wrapped provider and returns a
 * new LocaleProvider built from it, typed as Object.
 */
package app.locale;

import app.notification.api.NotificationSupport;

public final class AccountPickerStateFactory implements javax.inject.Provider {

    public final javax.inject.Provider<NotificationSupport> delegate;

    public AccountPickerStateFactory(javax.inject.Provider<NotificationSupport> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        NotificationSupport notificationSupport = delegate.get();
        return new LocaleProvider(notificationSupport);
    }
}
